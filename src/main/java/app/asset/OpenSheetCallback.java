/*
 * Receives a MetadataFormHolder from a callback chain and runs an AssetImportDialog for the stored
 * window, namespace and its items, with null as the third argument; a result of any other type
 * fails at the cast.
 */
package app.asset;

import java.util.List;

import javafx.stage.Window;

class OpenSheetCallback implements TypedCallback {
    
    final Window window;
    final NamespaceRef namespace;
    final List namespaceItems;
    final ContentDispatcher dispatcher;

    OpenSheetCallback(ContentDispatcher dispatcher, Window window, NamespaceRef namespace, List namespaceItems) {
        this.dispatcher = dispatcher;
        this.window = window;
        this.namespace = namespace;
        this.namespaceItems = namespaceItems;
    }
    
    public void openSheet(MetadataFormHolder asset) {
        AssetImportDialog dialog = new AssetImportDialog(window, namespace, null, namespaceItems, asset);
        dialog.run();
    }
    
    @Override
    public void handle(Object result) {
        openSheet((MetadataFormHolder)result);
    }
}
