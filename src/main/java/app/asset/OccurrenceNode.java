/*
 * SchemaNode that sits under an XmlFieldInfo parent and prints as '@' plus its name. Its minimum
 * occurrence count is read from "@min-occurs", default 1, and its maximum is fixed at 1. Its path
 * extends the parent's path. Listeners are stored lazily and are told of changes through
 * fireChange.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

public class OccurrenceNode extends SchemaNode {
    public OccurrenceNode(XmlFieldInfo parent, XmlElement node) {
        super(node, true);
        this.maxOccurs = 1;
        this.parent = parent;
        this.minOccurs = node.getIntOrDefault("@min-occurs", 1);
        this.listeners = null;
    }

    /**
     * Copy constructor: the minimum comes from the given node, but the parent comes from the
     * argument. This lets a copy be attached elsewhere.
     */
    protected OccurrenceNode(XmlFieldInfo parent, OccurrenceNode node) {
        super(node);
        this.maxOccurs = 1;
        this.parent = parent;
        this.minOccurs = node.getMinOccurs();
        this.listeners = null;
    }

    public XmlFieldInfo getParent() {
        return this.parent;
    }

    public int getMinOccurs() {
        return this.minOccurs;
    }

    public int getMaxOccurs() {
        return this.maxOccurs;
    }

    public String getPath() {
        return this.parent.getPath() + "/@" + getName();
    }

    public void addListener(OccurrenceListener listener) {
        // The list is created on the first add, so a node without listeners holds no list.
        // Duplicates are kept, so a listener added twice is notified twice.
        if (this.listeners == null)
            this.listeners = new Vector();
        this.listeners.add(listener);
    }

    public void removeListener(OccurrenceListener listener) {
        // Removing before any add is a no-op. Vector.remove drops only the first matching entry.
        if (this.listeners == null)
            return;
        this.listeners.remove(listener);
    }

    protected void fireChange() {
        if (this.listeners == null)
            return;
        // Iterates over a snapshot, so a listener may add or remove listeners inside onChange
        // without a ConcurrentModificationException.
        List list = new ArrayList(this.listeners);
        for (Iterator iterator = list.iterator(); iterator.hasNext(); ((OccurrenceListener)iterator.next()).onChange(this));
    }

    public String toString() {
        return "@" + getName();
    }

    private int minOccurs;

    private final int maxOccurs;

    private List listeners;

    private XmlFieldInfo parent;
}
