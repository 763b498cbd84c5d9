package app.asset;

/**
 * Wrapper for a type name.
 */

public class TypeName {

    private String value;
    private String alias;

    /**
     * Stores the name as given; a null name is kept, not rejected.
     */
    public TypeName(String value) {
        this.value = value;

        // No alias yet.
        this.alias = null;
    }

    public String getValue() {
        return value;
    }
}
