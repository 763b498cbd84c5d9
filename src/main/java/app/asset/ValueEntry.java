package app.asset;

/**
 * A label and value, when showing an item.
 * 
 */
public class ValueEntry extends LabelPair {

    /**
     * @param label
     *            The label for the entry
     * @param value
     *            The value to use
     */
    public ValueEntry(String label, String value) {
        // Adds no behavior; both label and value are plain strings.
        super(label, value);
    }

}
