package app.asset;

/**
 * A question to the server: may the caller do the operation on the object of the type with the
 * id ("asset" and its id, "namespace" and its path)?
 */
public class AccessCheck {

    private final String type;
    private final String id;
    private final Operation operation;

    public AccessCheck(String type, String id, Operation operation) {
        this.type = type;
        this.id = id;
        this.operation = operation;
    }
}
