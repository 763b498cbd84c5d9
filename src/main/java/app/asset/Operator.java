package app.asset;

/**
 * A comparison that a query can make on a value of a type, named as the query writes it.
 */
public class Operator {

    private final String name;
    private final String description;

    public Operator(String name, String description) {
        this.name = name;
        this.description = description;
    }
}
