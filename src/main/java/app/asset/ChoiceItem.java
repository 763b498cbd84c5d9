package app.asset;

/**
 * One choice of a list field: the label shown, an optional description, and the value the field
 * takes when it is chosen.
 */
public class ChoiceItem {

    private final String label;
    private final String description;
    private final Object value;

    public ChoiceItem(String label, Object value) {
        this(label, null, value);
    }

    public ChoiceItem(String label, String description, Object value) {
        this.label = label;
        this.description = description;
        this.value = value;
    }

    public String getDescription() {
        return description;
    }

    public Object getValue() {
        return value;
    }

    @Override
    public String toString() {
        return label;
    }
}
