package app.asset;

/**
 * One expression or suffix of an ExpandSpec, with an optional label.
 */
public class ExpandRule {
    private final String value;
    private final String label;

    public ExpandRule(String value, String label) {
        this.value = value;
        this.label = label;
    }

    public String getValue() {
        return value;
    }

    public String getLabel() {
        return label;
    }
}
