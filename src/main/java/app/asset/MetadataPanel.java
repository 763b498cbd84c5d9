/*
 * Shows a vertical stack of metadata definition forms. setItems makes a form for each visible
 * definition and gives it to ItemList. ItemList calls back through ItemForwarder into addItem,
 * which sets the selection model, refreshes, and queues the node onto the pane on the UI thread.
 * Selection and expansion are stored here and cascaded to the forms as hidden and read-only state.
 */
package app.asset;

import arc.mf.model.asset.document.MetadataDefinition;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.layout.Pane;
import javafx.scene.layout.VBox;

public class MetadataPanel extends MetadataEditor {

    Pane pane;
    private boolean selected;
    private boolean expanded;
    private ItemList items;
    private FormItem2 selectionListener;
    private FormItem2 expansionListener;

    private MetadataFormHolder context;

    public MetadataPanel(Marker source, MetadataFormHolder context) {
        this.context = context;

        // JavaFX VBox with spacing 5 between stacked forms.
        pane = new VBox(5);

        this.items = new ItemList();
        // The forwarder is registered before any setItems call, so every form ItemList accepts
        // also reaches addItem and the pane.
        this.items.addListener(new ItemForwarder(this));

    }

    /**
     * Set-up runs first and the node is queued last, so the form is configured before
     * AddChildRunnable adds it to the pane.
     */
    void addItem(MetadataDefinitionForm child) {
        super.setSelectionModel(child);
        this.refresh();

        //  ADD THE CHILD'S NODE ON THE UI THREAD
        UiThread.runOnUiThread(new AddChildRunnable(this, child));
    }

    @Override
    public Node getNode() {
        return pane;
    }

    @Override
    public boolean isSelected() {
        return selected;
    }

    @Override
    public void setSelected(boolean selected) {
        // Unlike ItemList.setSelected, there is no unchanged check here: the forms are refreshed,
        // and the listener is told when one is set, on every call.
        this.selected = selected;
        this.items.setSelected(this.selected); //  CASCADE THE SELECTION TO SUBCHILDREN
        this.items.refresh();
        if (this.selectionListener != null) {
            this.selectionListener.setValue(selected);
        }
    }

    @Override
    public boolean isExpanded() {
        return expanded;
    }

    @Override
    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
        this.items.setExpanded(this.expanded);
        this.items.refresh();
        if (this.expansionListener != null) {
            this.expansionListener.setValue(expanded);
        }
    }

    @Override
    public void setItems(List data) {
        // Null input is ignored, and definitions whose isVisible() is false get no form.
        if (data == null) {
            return;
        }
        for (MetadataDefinition def : (List<MetadataDefinition>) data) {
            if (def.isVisible()) {
                MetadataDefinitionForm child = new MetadataDefinitionForm(def, null, def.getRequirement(), this.context);
                this.items.addItem(child);
            }
        }
    }

    @Override
    public boolean applyFilter(DocumentHandler doc) {
        return this.items.applyFilter(doc);
    }
}
