package app.asset;

import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

/**
 * The namespace menu's "Rename Namespace": asks for a new name and renames the namespace within
 * its parent (asset.namespace.rename). An empty name, or one that exists there, is refused.
 */
public class RenameNamespaceAction extends Action {

    private final Window window;
    private final NamespaceRef namespace;

    public RenameNamespaceAction(Window w, NamespaceRef namespace) {
        super("Rename Namespace", "Rename " + namespace.getPath(), null);
        this.window = w;
        this.namespace = namespace;
    }

    @Override
    public void run() {
        UiThread.runLater(() -> {
            TextInputDialog dialog = new TextInputDialog(namespace.getName());
            dialog.initOwner(window);
            dialog.setTitle(getName());
            dialog.setHeaderText("Namespace: " + namespace.getPath());
            dialog.setContentText("New name:");
            dialog.showAndWait().ifPresent(name -> rename(name, null));
        });
    }

    /**
     * Renames the namespace; the callback, when given, gets true once renamed, or null when the
     * name is refused or the call fails.
     */
    void rename(String name, ResponseCallback callback) {
        if (StringUtil.isBlank(name)) {
            refuse("A namespace name is required.", callback);
            return;
        }
        NamespaceRef parent = namespace.getParent();
        String path = (parent == null || parent.isRootPath() ? "" : parent.getPath()) + "/" + name.trim();
        new NamespaceExistsRequest(new NamespaceRef(path)).send(exists -> {
            if (exists == null) {
                respond(callback, null);
            } else if ((Boolean)exists) {
                refuse("The namespace " + path + " already exists.", callback);
            } else {
                new NamespaceDetails(namespace.getPath(), namespace.getName()).rename(name.trim(), new ResponseHandler() {
                    @Override
                    public void responded(Object renamed) {
                        respond(callback, renamed);
                    }
                });
            }
        });
    }

    private void refuse(String message, ResponseCallback callback) {
        DialogOpener.error(getName(), message);
        respond(callback, null);
    }

    private static void respond(ResponseCallback callback, Object response) {
        if (callback != null) {
            callback.responded(response);
        }
    }
}
