/*
 * Handles the reply to the lookup started by onFormChanged. It clears the pending reference and
 * validates the dialog only when no asset exists at that path.
 */
package app.asset;

class CloseCallback implements ResponseCallback {
    final CollectionEditor editor;
    CloseCallback(CollectionEditor editor) {
        this.editor = editor;
    }
    public void onResponse(Boolean response) {
        editor.pendingNameCheck = null;
        if (!response) {
            // Doesn't exist
            editor.validate();
        }
    }
    @Override
    public void responded(Object value) {
        onResponse((Boolean) value);
    }
}
