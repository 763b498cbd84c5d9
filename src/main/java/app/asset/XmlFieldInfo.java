package app.asset;

import arc.mf.xml.defn.Value;

/**
 * The definition of an element, read from a definition element: name, type, label, hint,
 * occurrence bounds and a value, with the path of the element in its document.
 */
public class XmlFieldInfo extends SchemaNode {

    private final String path;
    private final String label;
    private final String hint;
    private final int minOccurs;
    private final int maxOccurs;
    private final Value value;

    /**
     * A parent element known only by its path.
     */
    public XmlFieldInfo(String path) {
        super(path);
        this.path = path;
        this.label = null;
        this.hint = null;
        this.minOccurs = 1;
        this.maxOccurs = 1;
        this.value = null;
    }

    public XmlFieldInfo(XmlElement definition) {
        this(null, definition);
    }

    /**
     * Reads "@label", "description" (the hint), "@min-occurs" and "@max-occurs" (1 when absent)
     * and "value". The path is the parent's path, if any, then the name.
     */
    public XmlFieldInfo(XmlFieldInfo parent, XmlElement definition) {
        super(definition, false);
        this.path = (parent == null) ? getName() : parent.getPath() + "/" + getName();
        this.label = definition.selectText("@label");
        this.hint = definition.selectText("description");
        this.minOccurs = definition.getIntOrDefault("@min-occurs", 1);
        this.maxOccurs = definition.getIntOrDefault("@max-occurs", 1);
        XmlElement valueNode = definition.findNode("value");
        this.value = (valueNode == null) ? null : new Value(valueNode, getType());
    }

    /**
     * A copy of the given definition under the given namespace prefix.
     */
    public XmlFieldInfo(String prefix, XmlFieldInfo base) {
        super(prefix, base);
        this.path = base.path;
        this.label = base.label;
        this.hint = base.hint;
        this.minOccurs = base.minOccurs;
        this.maxOccurs = base.maxOccurs;
        this.value = base.value;
    }

    @Override
    public String getPath() {
        return path;
    }

    public DataType getDataType() {
        return getType();
    }

    public String getLabel() {
        return label;
    }

    public String getHint() {
        return hint;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    /**
     * The value the definition gives, or null.
     */
    public Value getValue() {
        return value;
    }
}
