/*
 * Runs the editor's task executor whenever the metadata selection reports a change.
 */
package app.asset;

class ClearListener implements ChangeListener2 {
    final CollectionEditor editor;
    ClearListener(CollectionEditor editor) {
        this.editor = editor;
    }
    @Override
    public void run() {
        editor.executor.execute();
    }
}
