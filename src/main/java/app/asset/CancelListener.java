/*
 * On a form event, cancels any outstanding name lookup and clears the editor's pending reference.
 */
package app.asset;

class CancelListener implements ChangeListener2 {
    final CollectionEditor editor;
    CancelListener(CollectionEditor editor) {
        this.editor = editor;
    }
	@Override
	public void run() {
		if (editor.pendingNameCheck != null) {
			editor.pendingNameCheck.cancel();
			editor.pendingNameCheck = null;
		}
	}
}
