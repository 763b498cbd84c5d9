package arc.mf.widgets.search.fields.distinctvalue;

/**
 * Where the values that a field is chosen from come from: the values its definition allows, or
 * the values present in the assets.
 */
public enum DistinctValueOperator {
    DEFINITION("one of the defined values"),
    PRESENT("one of the present values");

    private final String text;

    DistinctValueOperator(String text) {
        this.text = text;
    }

    /**
     * How a saved search names the operator, and how the field's label reads.
     */
    public String text() {
        return text;
    }
}
