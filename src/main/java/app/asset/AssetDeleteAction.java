package app.asset;

import java.util.Iterator;
import java.util.List;

import javafx.stage.Window;

/**
 * The namespace menu's "Delete": once confirmed, destroys the selected namespaces, or the
 * namespace when nothing is selected (asset.namespace.destroy).
 */
public class AssetDeleteAction extends Action {

    private final NamespaceRef namespace;
    private final List items;

    public AssetDeleteAction(Window w, NamespaceRef namespace, List items) {
        super("Delete", "Destroy the namespace", null);
        this.namespace = namespace;
        this.items = items;
    }

    @Override
    public void run() {
        List targets = targets();
        String what = targets.size() == 1 ? "namespace " + targets.get(0) : targets.size() + " namespaces";
        Dialogs.confirm("Destroy " + what, new Action() {
            @Override
            public void run() {
                destroy(null);
            }
        });
    }

    /**
     * Destroys each namespace, and the tree lists the parent of each one destroyed again; the
     * callback, when given, gets each outcome.
     */
    void destroy(BooleanCallback callback) {
        for (Iterator i = targets().iterator(); i.hasNext();) {
            NamespaceRef ns = (NamespaceRef)i.next();
            new NamespaceDetails(ns.getPath(), ns.getName()).destroy(done -> {
                if (done) {
                    TreeHelper.refresh(List.of(ns.isRootPath() ? NamespaceEntry.ROOT : ns.getParent()));
                }
                if (callback != null) {
                    callback.onResult(done);
                }
            });
        }
    }

    private List targets() {
        return items == null ? List.of(namespace) : items;
    }
}
