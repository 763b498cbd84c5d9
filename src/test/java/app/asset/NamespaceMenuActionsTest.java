package app.asset;

import static app.asset.UploadShareTest.await;
import static app.asset.UploadShareTest.onFx;
import static app.asset.UploadShareTest.poll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.mf.app.AssetExplorer;
import arc.mf.desktop.server.Transport;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/**
 * The namespace menu's own actions against the stand-in server started in-process.
 */
class NamespaceMenuActionsTest {
    private static StandIn standIn;

    @BeforeAll
    static void signIn() throws Exception {
        standIn = StandIn.start(0, Path.of("stubs/data.xml"));
        try {
            // A refusal is shown in an alert.
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
        CompletableFuture<String> done = new CompletableFuture<>();
        Session.logon(Transport.HTTP, "127.0.0.1", standIn.port(), "demo", "demo", "system", null, new LoginCallback() {
            public void onSuccess() {
                done.complete("ok");
            }

            public void onFailure(String message) {
                done.complete(message);
            }
        });
        assertEquals("ok", done.get(10, TimeUnit.SECONDS));
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    void createRenameAndDeleteASubNamespace() throws Exception {
        NamespaceRef demo = new NamespaceRef("/demo");
        assertTrue(await(c -> new CreateSubNamespaceAction(null, demo).create("minutes", c)) instanceof NamespaceRef);
        assertEquals(true, exists("/demo/minutes"));

        assertEquals(true, await(c -> new RenameNamespaceAction(null, new NamespaceRef("/demo/minutes")).rename("notes", c)));
        assertEquals(false, exists("/demo/minutes"));
        assertEquals(true, exists("/demo/notes"));

        CompletableFuture<Boolean> destroyed = new CompletableFuture<>();
        new AssetDeleteAction(null, new NamespaceRef("/demo/notes"), null).destroy(destroyed::complete);
        assertEquals(true, destroyed.get(10, TimeUnit.SECONDS));
        assertEquals(false, exists("/demo/notes"));
    }

    @Test
    void anEmptyOrExistingNameIsRefused() throws Exception {
        NamespaceRef root = new NamespaceRef("/");
        assertNull(await(c -> new CreateSubNamespaceAction(null, root).create(" ", c)));
        assertNull(await(c -> new CreateSubNamespaceAction(null, root).create("demo", c)));
        assertNull(await(c -> new RenameNamespaceAction(null, new NamespaceRef("/demo")).rename("", c)));
        assertEquals(true, exists("/demo"));
    }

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
        app.onLogon();
        TreeItem<ItemNode> empty = poll(() -> onFx(() -> {
            TreeView<ItemNode> tree = (TreeView<ItemNode>) stage.getScene().getRoot().lookup(".tree-view");
            return tree == null ? null : child(tree.getRoot(), "empty");
        }));
        assertTrue(await(c -> new CreateSubNamespaceAction(null, new NamespaceRef("/empty")).create("alpha", c)) instanceof NamespaceRef);
        poll(() -> onFx(() -> child(empty, "alpha")));
    }

    private static TreeItem<ItemNode> child(TreeItem<ItemNode> item, String name) {
        return item.getChildren().stream().filter(c -> name.equals(c.getValue().getName())).findFirst().orElse(null);
    }
}
