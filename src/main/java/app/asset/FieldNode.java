package app.asset;

/**
 * A metadata field that a search criterion applies to: the element or attribute that a saved
 * search's condition names.
 */
public class FieldNode {

    private final SchemaNode element;

    public FieldNode(SchemaNode element) {
        this.element = element;
    }

    /**
     * The field's path in the asset's metadata, as xpath(...) names it.
     */
    public String getName() {
        return element.getPath();
    }

    public DataType2 getType() {
        return element.getType();
    }
}
