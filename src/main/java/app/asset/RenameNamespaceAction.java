package app.asset;

import javafx.stage.Window;

/**
 * The namespace menu's "Rename Namespace": asks for a new name and renames the namespace within
 * its parent (asset.namespace.rename).
 */
public class RenameNamespaceAction extends NamespaceNameAction {

    public RenameNamespaceAction(Window w, NamespaceRef namespace) {
        super("Rename Namespace", "Rename " + namespace.getPath(), w, namespace, "Namespace: " + namespace.getPath(),
                "New name:", namespace.getName());
    }

    @Override
    NamespaceRef parent() {
        return namespace.getParent();
    }

    /**
     * Renames the namespace; the callback, when given, gets true once renamed, or null when the
     * name is refused or the call fails.
     */
    void rename(String name, ResponseCallback callback) {
        submit(name, callback);
    }

    @Override
    void apply(String path, String name, ResponseHandler handler) {
        new NamespaceDetails(namespace.getPath(), namespace.getName()).rename(name, handler);
    }
}
