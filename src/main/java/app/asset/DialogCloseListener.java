/*
 * Receives the close result of the upload share dialog and ignores it.
 */
package app.asset;

class DialogCloseListener implements BooleanCallback {
    final UploadShareDialog parent;

    DialogCloseListener(UploadShareDialog parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean closed) {
    }
}
