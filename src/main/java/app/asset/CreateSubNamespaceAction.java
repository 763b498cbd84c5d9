package app.asset;

import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

/**
 * The namespace menu's "Create Sub-Namespace": asks for a name and creates the namespace of that
 * name in the namespace (asset.namespace.create). An empty name, or one that exists there, is
 * refused.
 */
public class CreateSubNamespaceAction extends Action {

    private final Window window;
    private final NamespaceRef namespace;

    public CreateSubNamespaceAction(Window w, NamespaceRef namespace) {
        super("Create Sub-Namespace", "Create a namespace in " + namespace.getPath(), null);
        this.window = w;
        this.namespace = namespace;
    }

    @Override
    public void run() {
        UiThread.runLater(() -> {
            TextInputDialog dialog = new TextInputDialog();
            dialog.initOwner(window);
            dialog.setTitle(getName());
            dialog.setHeaderText("Parent: " + namespace.getPath());
            dialog.setContentText("Name:");
            dialog.showAndWait().ifPresent(name -> create(name, null));
        });
    }

    /**
     * Creates the sub-namespace; the callback, when given, gets its NamespaceRef, or null when the
     * name is refused or the call fails.
     */
    void create(String name, ResponseCallback callback) {
        if (StringUtil.isBlank(name)) {
            refuse("A namespace name is required.", callback);
            return;
        }
        String path = (namespace.isRootPath() ? "" : namespace.getPath()) + "/" + name.trim();
        new NamespaceExistsRequest(new NamespaceRef(path)).send(exists -> {
            if (exists == null) {
                respond(callback, null);
            } else if ((Boolean)exists) {
                refuse("The namespace " + path + " already exists.", callback);
            } else {
                new NamespaceDetails(path, name.trim()).create(new ResponseHandler() {
                    @Override
                    public void responded(Object created) {
                        respond(callback, created);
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
