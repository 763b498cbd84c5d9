/*
 * Handles the create or set reply for CollectionEditor, where a null reply means failure. The
 * dialog callback is told the outcome first. On success the asset cache is cleared, and an edited
 * collection is announced as changed.
 */
package app.asset;

import java.util.List;

class CreateCallback implements ServiceCallback {
    final CollectionEditor editor;
    final BooleanCallback callback;
    CreateCallback(CollectionEditor editor, BooleanCallback bc) {
        this.editor = editor;
        this.callback = bc;
    }
    @Override
    public Void handle(XmlElement xn, List errors) {
        if (xn == null) {
            callback.onResult(false);
        } else {
            callback.onResult(true);
            AssetCache.clear();
            if (editor.collection != null) {
            	AssetStateMonitor.notifyChange(editor.collection);
            }
        }
        // For a new collection, resultCallback gets an Asset2 for the returned id, or null on
        // failure.
        if (editor.collection == null && editor.resultCallback != null) {
            if (xn == null) {
                editor.resultCallback.accept(null);
            } else {
                try {
                    long id = xn.getLongAt("id");
                    editor.resultCallback.accept(new Asset2(id));
                } catch (Throwable t) {
                    Log.error("Creating asset", t);
                    editor.resultCallback.accept(null);
                }
            }
        }
        return null;
    }
}
