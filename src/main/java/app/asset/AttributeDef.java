package app.asset;

/**
 * The definition of an attribute of an element: its name, value type, occurrence bounds and
 * constraint, as ElementDefinition validates them.
 */
public class AttributeDef extends NodeDefinition {

    public AttributeDef(String name, DataType2 type, String pattern, int minOccurs, int maxOccurs) {
        super(name, type, pattern, minOccurs, maxOccurs);
    }

    /**
     * The path of the element definition that holds it, then "/@" and the name.
     */
    @Override
    public String getPath() {
        if (getParent() == null)
            return "@" + getName();
        return getParent().getPath() + "/@" + getName();
    }
}
