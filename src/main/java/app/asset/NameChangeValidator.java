package app.asset;

/**
 * Rejects a changed name when an asset already exists at the parent's path plus that name. The
 * lookup is asynchronous.
 */
class NameChangeValidator implements FieldValidator {
    final CollectionEditor editor;
    NameChangeValidator(CollectionEditor editor) {
        this.editor = editor;
    }
    @Override
    public void validate(FormItem2 item, FormValidation validation) {
        /*
         * Check that name hasn't been changed to an existing name.
         */
        String name = item.getText();
        // An unchanged name, including both being null, is accepted without a lookup.
        if (ObjectUtil.equals(name, editor.nameField.getInitialValue())) {
            /*
             * Ignore name fields that haven't changed.
             */
            validation.accept();
        } else {
            // Both pending lookups are cancelled, so a stale reply cannot decide the newer name.
            editor.cancelNameCheck();
            if (editor.pendingValidation != null) {
                editor.pendingValidation.cancel();
                editor.pendingValidation = null;
            }
            String path = editor.parentCollection == null ? name : editor.parentCollection.getName2() + "/" + name;
            /*
             * Check that a collection with the name doesn't already exist.
             */
            editor.pendingValidation = AssetReference2.findAsync(path,
                    new NameCheckCallback(this, validation));
        }
    }
}
