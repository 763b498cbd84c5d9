package app.asset;

/**
 * The definition of an attribute of an element, read from a definition element.
 */
public class XmlAttributeInfo extends SchemaNode {

    private final XmlFieldInfo parent;

    public XmlAttributeInfo(XmlFieldInfo parent, XmlElement definition) {
        super(definition, true);
        this.parent = parent;
    }

    /**
     * A copy of the given definition under the given namespace prefix.
     */
    public XmlAttributeInfo(String prefix, XmlAttributeInfo base) {
        super(prefix, base);
        this.parent = base.parent;
    }

    /**
     * The element's path, then "/@" and the name; "@" and the name without an element.
     */
    @Override
    public String getPath() {
        if (parent == null)
            return "@" + getName();
        return parent.getPath() + "/@" + getName();
    }
}
