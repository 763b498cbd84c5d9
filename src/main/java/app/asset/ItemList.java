/*
 * Holds a panel's metadata forms and passes panel state down to them: selected maps to setHidden
 * and expanded maps to setReadOnly. A form added later first adopts the current state, and only
 * then are listeners told. applyFilter writes only valid forms into the document and returns true
 * whenever there is at least one form.
 */
package app.asset;

import java.util.ArrayList;
import java.util.List;

public class ItemList {

    private List children;
    private List listeners = new ArrayList();

    private boolean selected;
    private boolean expanded;

    public void setSelected(boolean selected) {
        // Returns early when the value is unchanged, so calling setSelected(true) twice updates
        // the children once.
        if (this.selected == selected) {
            return;
        }
        this.selected = selected;
        // children stays null until the first addItem, so state set before then is only stored.
        if (this.children == null) {
            return;
        }
        for (MetadataDefinitionForm child : (List<MetadataDefinitionForm>) this.children) {
            child.setHidden(this.selected);
        }
    }

    public void setExpanded(boolean expanded) {
        if (this.expanded == expanded) {
            return;
        }
        this.expanded = expanded;
        if (this.children == null) {
            return;
        }
        for (MetadataDefinitionForm child : (List<MetadataDefinitionForm>) this.children) {
            child.setReadOnly(this.expanded);
        }
    }

    public void addListener(ItemListener l) {
        this.listeners.add(l);
    }

    public void addItem(MetadataDefinitionForm item) {
        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(item);
        // New forms adopt the current state, so forms added after setSelected(true) start hidden
        // too.
        item.setHidden(this.selected);
        item.setReadOnly(this.expanded);
        if (this.listeners != null) {
            for (ItemListener l : (List<ItemListener>) this.listeners) {
                l.onItemAdded(item);
            }
        }
    }

    public void refresh() {
        // Returns for a null or empty list.
        if (!CollectionUtil2.isNotEmpty(this.children)) {
            return;
        }
        for (MetadataDefinitionForm def : (List<MetadataDefinitionForm>) this.children) {
            def.refreshForm();
        }
    }

    public boolean applyFilter(DocumentHandler doc) {
        if (!CollectionUtil2.isNotEmpty(this.children)) {
            return false;
        }
        for (MetadataDefinitionForm def : (List<MetadataDefinitionForm>) this.children) {
            // Invalid forms are skipped without changing the result, so true can come back with
            // nothing written.
            if (def.isValid()) {
                def.write(doc);
            }
        }
        return true;
    }

}
