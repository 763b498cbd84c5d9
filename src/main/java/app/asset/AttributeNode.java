package app.asset;

import arc.dtype.DataTypeFactory;

import java.util.ArrayList;
import java.util.Collection;

/**
 * An attribute of an XmlElement: a name and a value, which is text or a typed value.
 */
public class AttributeNode extends XmlNode {

    private XmlElement owner;
    private String localName;
    private String qualifiedName;

    /**
     * The value, text or typed. XmlElement reads it directly when collecting values.
     */
    /*package*/ Object value;

    /**
     * As for elements, the local name is the part after the first colon of the qualified name.
     */
    public AttributeNode(String name, Object value) {
        int sep = name.indexOf(':');
        this.qualifiedName = name;
        this.localName = (sep == -1) ? name : name.substring(sep + 1);
        this.value = value;
    }

    @Override
    public String getQualifiedName() {
        return qualifiedName;
    }

    @Override
    public String getLocalName() {
        return localName;
    }

    public Object getValueObject() {
        return value;
    }

    @Override
    public String getValueString() {
        return DataTypeFactory.toText(value);
    }

    /**
     * Replaces the value with a typed one, such as the value parsed by a definition.
     */
    public void setObjectValue(Object value) {
        this.value = value;
    }

    /**
     * Returns the element that holds this attribute, or null.
     */
    @Override
    public XmlElement getParent() {
        return owner;
    }

    /*package*/ void setOwner(XmlElement owner) {
        this.owner = owner;
    }

    @Override
    public String getFullPath() {
        if (owner == null)
            return "@" + qualifiedName;
        return owner.getFullPath() + "/@" + qualifiedName;
    }

    @Override
    public boolean containsValue(Object value) {
        return ObjectUtil.equal(value, this.value);
    }

    @Override
    public Collection getValues() {
        if (value == null)
            return null;
        Collection values = new ArrayList(1);
        values.add(value);
        return values;
    }

    public boolean accept(NodeVisitor v) {
        return v.visit(this);
    }

    /**
     * Attributes are equal when their qualified names match, ignoring case as element lookups do,
     * and their values read the same as text.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AttributeNode))
            return false;
        AttributeNode that = (AttributeNode)obj;
        return qualifiedName.equalsIgnoreCase(that.qualifiedName) && ObjectUtil.equal(getValueString(), that.getValueString());
    }

    @Override
    public int hashCode() {
        return qualifiedName.toLowerCase().hashCode();
    }
}
