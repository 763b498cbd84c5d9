package app.asset;

import arc.gui.dialog.DialogProperties;

import java.util.List;

import javafx.stage.Window;

/**
 * The namespace menu's "Export": opens an ExportPanel on the namespace. The export takes the
 * namespace's assets; the items selected in it are not used.
 */
public class AssetExportAction extends Action {

    public AssetExportAction(Window w, NamespaceRef namespace, List items) {
        super("Export", null, () -> {
            DialogProperties properties = new DialogProperties("Export namespace " + namespace.getPath(),
                    new ExportPanel(namespace));
            properties.setOwner(w);
            properties.setSize(520, 220);
            properties.setOkText("Export");
            DialogOpener.open(properties);
        });
    }
}
