package app.asset;

import javafx.stage.Window;

/**
 * The namespace menu's "Create Sub-Namespace": asks for a name and creates the namespace of that
 * name in the namespace (asset.namespace.create).
 */
public class CreateSubNamespaceAction extends NamespaceNameAction {

    public CreateSubNamespaceAction(Window w, NamespaceRef namespace) {
        super("Create Sub-Namespace", "Create a namespace in " + namespace.getPath(), w, namespace,
                "Parent: " + namespace.getPath(), "Name:", "");
    }

    @Override
    NamespaceRef parent() {
        return namespace;
    }

    /**
     * Creates the sub-namespace; the callback, when given, gets its NamespaceRef, or null when the
     * name is refused or the call fails.
     */
    void create(String name, ResponseCallback callback) {
        submit(name, callback);
    }

    @Override
    void apply(String path, String name, ResponseHandler handler) {
        new NamespaceDetails(path, name).create(handler);
    }
}
