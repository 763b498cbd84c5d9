/*
 * Once the parent asset has loaded, copies its namespace into the editor and builds the editor's
 * layout. The generic handle casts the value to Asset.
 */
package app.asset;

class AssetLoadedListener implements TypedCallback {
    final CollectionEditor editor;
    AssetLoadedListener(CollectionEditor editor) {
        this.editor = editor;
    }
    public void onAssetLoaded(Asset parentColl) {
        editor.namespace = parentColl.getNamespace();
        editor.buildLayout();
    }
    @Override
    public void handle(Object value) {
        onAssetLoaded((Asset) value);
    }
}
