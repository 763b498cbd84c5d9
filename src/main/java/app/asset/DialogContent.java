package app.asset;

import arc.gui.form.Form;

import javafx.scene.Node;

/**
 * What a dialog shows. It can be submitted when its form, if it has one, is valid and its
 * selection model, if it has one, is valid and ready; its change listeners are told when that may
 * have changed, so the dialog can enable or disable its buttons.
 */
public abstract class DialogContent {

    private Form form;
    private SelectionModel selection;
    private final TaskExecutor listeners = new TaskExecutor();

    public abstract Node getNode();

    public void setForm(Form form) {
        this.form = form;
        form.addChangeListener(this::updateButtons);
        updateButtons();
    }

    public void setSelection(SelectionModel selection) {
        this.selection = selection;
        selection.addListener(this::updateButtons);
        updateButtons();
    }

    public void addChangeListener(ChangeListener2 listener) {
        listeners.addListener(listener);
    }

    public void removeChangeListener(ChangeListener2 listener) {
        listeners.removeListener(listener);
    }

    /**
     * Tells the listeners that the content may have become ready or stopped being ready.
     */
    public void updateButtons() {
        listeners.execute();
    }

    /**
     * Ready when the form and the selection allow it; else the first reason they give.
     */
    public ConfigSource validate() {
        if (form != null && !form.isValid()) {
            return form.getResult();
        }
        if (selection != null) {
            return selection.isValid() ? selection.getSelection() : new MessageSelectionResult(null);
        }
        return EmptySelection.INSTANCE;
    }
}
