package app.asset;

import arc.gui.form.Form;

/**
 * Hands each change of the collection form to the dialog.
 */
class FormChangeHandler implements FormListener {

    final CollectionEditDialog dialog;

    FormChangeHandler(CollectionEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFormChanged(Form form) {
        dialog.onFormChanged(form);
    }
}
