package app.asset;

/**
 * A node of a document definition as the server describes it: an element, an attribute or a
 * reference, with its name and value type. The definition element gives the name as "@name" and
 * the type as "@type".
 */
public abstract class SchemaNode {

    private final String name;
    private final String prefix;
    private DataType type;

    /**
     * Reads the name and type of a definition element. The attribute flag tells the definitions
     * of attributes from those of elements and references; the subclasses build their paths from
     * it.
     */
    public SchemaNode(XmlElement node, boolean attribute) {
        this.name = node.selectText("@name");
        this.prefix = null;
        // Types that DataTypes cannot make are read as strings.
        String typeName = node.selectText("@type");
        this.type = DataTypes.create(DataTypes.isSupported(typeName) ? typeName : "string", node);
    }

    /**
     * A copy of the given node.
     */
    public SchemaNode(SchemaNode node) {
        this(node.getPrefix(), node);
    }

    /**
     * A copy of the given node under the given namespace prefix.
     */
    protected SchemaNode(String prefix, SchemaNode node) {
        this.name = node.name;
        this.prefix = prefix;
        this.type = node.type;
    }

    /**
     * A node known only by its name, such as a parent known by its path.
     */
    protected SchemaNode(String name) {
        this.name = name;
        this.prefix = null;
        this.type = null;
    }

    public String getName() {
        return name;
    }

    public String getPrefix() {
        return prefix;
    }

    /**
     * The value type, or null when the node holds no value.
     */
    public DataType getType() {
        return type;
    }

    public void setDataType(DataType type) {
        this.type = type;
    }

    public abstract String getPath();

    /**
     * Tells the node's listeners that it changed. Nodes without listeners do nothing.
     */
    public void notifyChanged() {
    }
}
