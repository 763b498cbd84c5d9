/*
 * Runs the namespace create, rename and delete actions directly with a callback and checks the
 * server's namespaces after each step through an exists request. await turns each callback reply
 * into a return value, and a null reply means the action refused. The last test starts the main
 * window, waits until its tree lists the empty namespace, creates a child in it and polls until
 * that same tree item shows the child.
 */
package app.asset;

import static app.asset.StandInSession.await;
import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.mf.app.AssetExplorer;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The namespace menu's own actions against the stand-in server started in-process.
 */
class NamespaceMenuActionsTest {
    @RegisterExtension
    static final StandInSession session = new StandInSession();

    @Test
    void createRenameAndDeleteASubNamespace() throws Exception {
        NamespaceRef demo = new NamespaceRef("/demo");
        // On success create hands the callback a reference to the new namespace.
        assertTrue(await(c -> new CreateSubNamespaceAction(null, demo).create("minutes", c)) instanceof NamespaceRef);
        assertEquals(true, exists("/demo/minutes"));

        // The steps depend on each other: rename acts on the namespace just created, and delete
        // acts on the renamed one.
        assertEquals(true, await(c -> new RenameNamespaceAction(null, new NamespaceRef("/demo/minutes")).rename("notes", c)));
        assertEquals(false, exists("/demo/minutes"));
        assertEquals(true, exists("/demo/notes"));

        assertEquals(true, await(c -> new AssetDeleteAction(null, new NamespaceRef("/demo/notes"), null).destroy(c::responded)));
        assertEquals(false, exists("/demo/notes"));
    }

    @Test
    void anEmptyOrExistingNameIsRefused() throws Exception {
        NamespaceRef root = new NamespaceRef("/");
        // A blank name, a name that already exists under the root, and an empty new name each give
        // the callback null; /demo is left in place.
        assertNull(await(c -> new CreateSubNamespaceAction(null, root).create(" ", c)));
        assertNull(await(c -> new CreateSubNamespaceAction(null, root).create("demo", c)));
        assertNull(await(c -> new RenameNamespaceAction(null, new NamespaceRef("/demo")).rename("", c)));
        assertEquals(true, exists("/demo"));
    }

    /**
     * Returns whatever the exists request gives its callback; the tests compare it with true or
     * false.
     */
    private static Object exists(String path) throws Exception {
        return await(c -> new NamespaceExistsRequest(new NamespaceRef(path)).send(c));
    }

    @Test
    @SuppressWarnings("unchecked")
    void theParentInTheMainWindowListsACreatedNamespaceWithoutACollapse() throws Exception {
        AssetExplorer app = new AssetExplorer();
        Stage stage = onFx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
        // onLogon is called directly because the extension has already signed in.
        app.onLogon();
        // Polls until the tree view exists and its root lists empty; the item kept here is checked
        // again later without collapsing it.
        TreeItem<ItemNode> empty = poll(() -> onFx(() -> {
            TreeView<ItemNode> tree = (TreeView<ItemNode>) stage.getScene().getRoot().lookup(".tree-view");
            return tree == null ? null : child(tree.getRoot(), "empty");
        }));
        assertTrue(await(c -> new CreateSubNamespaceAction(null, new NamespaceRef("/empty")).create("alpha", c)) instanceof NamespaceRef);
        // The poll ends only when this same TreeItem gains an alpha child.
        poll(() -> onFx(() -> child(empty, "alpha")));
    }

    private static TreeItem<ItemNode> child(TreeItem<ItemNode> item, String name) {
        // Returns null when no child has the name, which keeps poll waiting.
        return item.getChildren().stream().filter(c -> name.equals(c.getValue().getName())).findFirst().orElse(null);
    }
}
