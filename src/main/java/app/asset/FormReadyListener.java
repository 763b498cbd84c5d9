/*
 * Forwards each form change to CollectionEditor.onFormChanged, which starts the name lookup when
 * the form is valid.
 */
package app.asset;

import arc.gui.form.Form;

class FormReadyListener implements FormListener {
    final CollectionEditor editor;
    FormReadyListener(CollectionEditor editor) {
        this.editor = editor;
    }
    @Override
    public void onFormChanged(Form form) {
        editor.onFormChanged(form);
    }
}
