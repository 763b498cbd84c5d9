/*
 * Forwards each form change to UploadShareForm.onFormChanged, which re-validates the dialog when
 * the form is valid.
 */
package app.asset;

import arc.gui.form.Form;

class UploadShareFormListener implements FormListener {
    final UploadShareForm owner;
    UploadShareFormListener(UploadShareForm owner) {
        this.owner = owner;
    }
    @Override
    public void onFormChanged(Form formReference) {
        owner.onFormChanged(formReference);
    }
}
