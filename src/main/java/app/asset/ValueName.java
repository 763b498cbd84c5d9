package app.asset;

/**
 * Wrapper for a value name.
 */

public class ValueName {

    private String value;
    private String alias;

    /**
     * Stores the name as given; a null name is kept, not rejected.
     */
    public ValueName(String value) {
        this.value = value;

        // No alias yet.
        this.alias = null;
    }

    public String getValue() {
        return value;
    }
}
