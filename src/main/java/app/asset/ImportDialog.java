package app.asset;

import java.util.List;

import javafx.stage.Window;

/**
 * The import dialog that a drop of metadata document types (or of their namespaces) on a namespace
 * opens: the import of AssetImportDialog into that namespace. The import takes its metadata from
 * the profile chosen, not from the document types dropped.
 */
public class ImportDialog extends AssetImportDialog {

    public ImportDialog(Window w, NamespaceRef namespace, List documentTypes) {
        super(w, namespace, null, null, null);
    }

    public void show() {
        run();
    }
}
