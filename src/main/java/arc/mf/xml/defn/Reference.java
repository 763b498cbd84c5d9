/*
 * A schema node for a reference inside an XmlFieldInfo parent. It is built either from an XML
 * element, reading occurrence bounds and an optional reference type, or as a copy of another
 * Reference attached to a new parent. Its path joins the parent's path and its own name. Listeners
 * live in a lazily created list and are told of changes through notifyChanged, and findByPath
 * matches only this node's own path.
 */
package arc.mf.xml.defn;

import app.asset.DataType;
import app.asset.DefinitionListener;
import app.asset.SchemaNode;
import app.asset.XmlElement;
import app.asset.XmlFieldInfo;

import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class Reference extends SchemaNode {

    private int minOccurs;

    private int maxOccurs;

    private ReferenceType referenceType;

    private XmlFieldInfo parent;

    private List listeners;

    public Reference(XmlFieldInfo parent, XmlElement node) {
        super(node, false);
        this.parent = parent;

        // With neither attribute the bounds are 1 and Integer.MAX_VALUE: at least one occurrence
        // and effectively no upper limit.
        minOccurs = node.getIntOrDefault("@min-occurs", 1);
        maxOccurs = node.getIntOrDefault("@max-occurs", Integer.MAX_VALUE);
        // Casting null selects the setDataType overload that takes a DataType.
        setDataType((DataType) null);
        String type = node.selectText("@type");
        // Without @type, referenceType stays null.
        if (type != null) {
            referenceType = ReferenceType.fromString(type);
        }
        // The list stays null until the first addListener; removeListener and notifyChanged treat
        // null as having no listeners.
        listeners = null;
    }

    public Reference(XmlFieldInfo parent, Reference reference) {
        // Copies the bounds and reference type from the source, but not its listeners, and
        // attaches the new parent.
        super(reference);
        this.parent = parent;
        minOccurs = reference.getMinOccurs();
        maxOccurs = reference.getMaxOccurs();
        referenceType = reference.getReferenceType();
        listeners = null;
    }

    public int getMinOccurs() {
        return minOccurs;
    }

    public int getMaxOccurs() {
        return maxOccurs;
    }

    public ReferenceType getReferenceType() {
        return referenceType;
    }

    @Override
    public String getPath() {
        // With parent path "a/b" and name "c" the result is "a/b/c"; a null parent or a null
        // parent path gives just "c".
        if (parent == null) {
            return (getName());
        }
        String iam = parent.getPath();
        if (iam == null) {
            return (getName());
        }
        return (iam + "/" + getName());
    }

    public void addListener(DefinitionListener listener) {
        if (listeners == null) {
            listeners = new Vector();
        }
        listeners.add(listener);
    }

    public void removeListener(DefinitionListener listener) {
        if (listeners == null) {
            return;
        }
        listeners.remove(listener);
    }

    @Override
    public void notifyChanged() {
        if (listeners == null) {
            return;
        }
        Iterator iter = listeners.iterator();
        while (iter.hasNext()) {
            DefinitionListener listener = (DefinitionListener) iter.next();
            listener.definitionChanged(this);
        }
    }

    public SchemaNode findByPath(String path) {
        // Only an exact match of the full path, such as "a/b/c", returns this node; any other
        // path, including just "c" when a parent path exists, returns null.
        if (getPath().equals(path)) {
            return this;
        }
        return null;
    }

    
}
