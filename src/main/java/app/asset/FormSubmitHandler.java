package app.asset;

import arc.gui.form.Form;

/**
 * After each change of the collection form, lets the dialog enable or disable OK.
 */
class FormSubmitHandler implements FormListener {

    final CollectionEditDialog dialog;

    FormSubmitHandler(CollectionEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onFormChanged(Form form) {
        dialog.updateButtons();
    }
}
