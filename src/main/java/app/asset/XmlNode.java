package app.asset;

import java.util.Collection;

/**
 * A node of an XML tree: an element (XmlElement) or one of its attributes (AttributeNode).
 */
public abstract class XmlNode implements XmlNamed {

    /**
     * Returns the value as text, or null if the node has none.
     */
    public abstract String getValueString();

    /**
     * Returns the path of this node from the root.
     */
    public abstract String getFullPath();

    /**
     * Returns true if this node, or a node below it, holds the given value.
     */
    public abstract boolean containsValue(Object value);

    /**
     * Returns the values held by this node and the nodes below it, or null if there are none.
     */
    public abstract Collection getValues();

    /**
     * Returns the element this node belongs to: the parent of an element, the owner of an attribute.
     */
    public abstract XmlElement getParent();

    /**
     * Returns the value as text, or null if the node has none.
     */
    public String getValue() {
        return getValueString();
    }

    /**
     * Returns the qualified name.
     */
    public String getName() {
        return getQualifiedName();
    }

    /**
     * Returns the qualified name.
     */
    public String name() {
        return getQualifiedName();
    }

    /**
     * Returns true if the qualified name is the given one, ignoring case.
     */
    public boolean hasName(String name) {
        return getQualifiedName().equalsIgnoreCase(name);
    }

    /**
     * Returns false: no node is marked as given explicitly, so validation applies its minimum
     * counts and stores parsed values.
     */
    public boolean isExplicit() {
        return false;
    }

    /**
     * Returns true if the steps of the given path name this node and its nearest ancestors, so
     * "b/c" matches an element c whose parent is b, and "c/@id" the attribute id of c.
     */
    public boolean matchesPath(String path) {
        int sep = path.lastIndexOf('/');
        String step = (this instanceof AttributeNode) ? "@" + getQualifiedName() : getQualifiedName();
        if (!path.substring(sep + 1).equals(step))
            return false;
        if (sep == -1)
            return true;
        return getParent() != null && getParent().matchesPath(path.substring(0, sep));
    }
}
