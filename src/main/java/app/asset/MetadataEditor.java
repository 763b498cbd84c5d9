package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import javafx.scene.Node;

/**
 * An editor of the metadata documents of an asset: one form per document. It follows the forms
 * given to setSelectionModel: it is valid when each of them is, and its listeners hear of their
 * changes.
 */
public abstract class MetadataEditor {

    private final List forms = new ArrayList();
    private final TaskExecutor listeners = new TaskExecutor();

    public abstract Node getNode();

    public abstract boolean isSelected();

    public abstract void setSelected(boolean selected);

    public abstract boolean isExpanded();

    public abstract void setExpanded(boolean expanded);

    /**
     * The metadata definitions to edit.
     */
    public abstract void setItems(List items);

    /**
     * Writes the documents of the valid forms; false when there is no form.
     */
    public abstract boolean applyFilter(DocumentHandler doc);

    protected void setSelectionModel(MetadataDefinitionForm form) {
        forms.add(form);
        form.changeListener.addListener((ChangeListener2)this::refresh);
    }

    /**
     * Tells the listeners that the forms may have changed.
     */
    public void refresh() {
        listeners.execute();
    }

    public void addListener(ChangeListener2 listener) {
        listeners.addListener(listener);
    }

    public boolean isValid() {
        for (Iterator i = forms.iterator(); i.hasNext();) {
            if (!((MetadataDefinitionForm)i.next()).isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The first form that is not ready says why; else ready.
     */
    public ConfigSource getSelection() {
        for (Iterator i = forms.iterator(); i.hasNext();) {
            ConfigSource result = ((MetadataDefinitionForm)i.next()).validate();
            if (!result.isReady()) {
                return result;
            }
        }
        return EmptySelection.INSTANCE;
    }
}
