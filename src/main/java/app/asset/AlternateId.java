package app.asset;

/**
 * Another identifier of an asset: its type, which names it, and its value.
 */
public class AlternateId {

    private String name;
    private String value;

    public AlternateId(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }
}
