/*
 * Receives the metadata list that MetadataDocumentTypeCollector gathers and opens the import
 * dialog for the handler's target namespace, owned by the window captured at drop time.
 */
package app.asset;

import java.util.List;

import javafx.stage.Window;

class ImportListCallback implements ListListener {

    final Window window;
    final DropMoveHandler handler;

    ImportListCallback(DropMoveHandler handler, Window w) {
        this.handler = handler;
        window = w;
    }

    @Override
    public void onList(List list) {
        ImportDialog dialog = new ImportDialog(window, handler.namespace, list);
        dialog.show();
    }
}
