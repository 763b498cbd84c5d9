package app.asset;

/**
 * The definition of a form item: its name, value type (a data type or a list of choices), a
 * description shown as help, an optional label shown in place of the name, and how often it may
 * occur (a minimum of 1 makes it required).
 */
public class FormItemSpec {

    private final String name;
    private final DataType2 type;
    private final String description;
    private final String label;
    private final int minOccurs;
    private final int maxOccurs;

    public FormItemSpec(String name, DataType2 type, String description, String label, int minOccurs, int maxOccurs) {
        this.name = name;
        this.type = type;
        this.description = description;
        this.label = label;
        this.minOccurs = minOccurs;
        this.maxOccurs = maxOccurs;
    }

    public String getName() {
        return name;
    }

    public DataType2 getType() {
        return type;
    }

    public String getDescription() {
        return description;
    }

    public String getLabel() {
        return label;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }
}
