package app.asset;

import java.util.List;

import javafx.scene.control.TextInputDialog;
import javafx.stage.Window;

/**
 * A namespace menu action that asks for a name and acts on the namespace of that name in a parent
 * namespace. An empty name, or one that exists there, is refused.
 */
abstract class NamespaceNameAction extends Action {

    private final Window window;
    final NamespaceRef namespace;
    private final String header;
    private final String prompt;
    private final String initialName;

    NamespaceNameAction(String name, String description, Window w, NamespaceRef namespace, String header, String prompt,
            String initialName) {
        super(name, description, null);
        this.window = w;
        this.namespace = namespace;
        this.header = header;
        this.prompt = prompt;
        this.initialName = initialName;
    }

    /**
     * The namespace the name is given in; null for the root.
     */
    abstract NamespaceRef parent();

    /**
     * Sends the change with the name, whose path in the parent is given; the handler gets the reply.
     */
    abstract void apply(String path, String name, ResponseHandler handler);

    @Override
    public void run() {
        UiThread.runLater(() -> {
            TextInputDialog dialog = new TextInputDialog(initialName);
            dialog.initOwner(window);
            dialog.setTitle(getName());
            dialog.setHeaderText(header);
            dialog.setContentText(prompt);
            dialog.showAndWait().ifPresent(name -> submit(name, null));
        });
    }

    /**
     * Checks the name and applies it, then the tree lists the parent again; the callback, when
     * given, gets the reply, or null when the name is refused or the call fails.
     */
    void submit(String name, ResponseCallback callback) {
        if (StringUtil.isBlank(name)) {
            refuse("A namespace name is required.", callback);
            return;
        }
        NamespaceRef parent = parent();
        String path = (parent == null || parent.isRootPath() ? "" : parent.getPath()) + "/" + name.trim();
        new NamespaceExistsRequest(new NamespaceRef(path)).send(exists -> {
            if (exists == null) {
                respond(callback, null);
            } else if ((Boolean)exists) {
                refuse("The namespace " + path + " already exists.", callback);
            } else {
                apply(path, name.trim(), new ResponseHandler() {
                    @Override
                    public void responded(Object response) {
                        if (response != null) {
                            TreeHelper.refresh(List.of(parent == null ? NamespaceEntry.ROOT : parent));
                        }
                        respond(callback, response);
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
