package arc.mf.app;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.fail;

import app.asset.Asset;
import app.asset.ItemNode;
import app.asset.LoginCallback;
import app.asset.Session;
import arc.mf.desktop.server.Transport;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.stream.Collectors;

import javafx.application.Platform;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/**
 * The main window after sign-in, against the stand-in server: the tree lists the namespaces and
 * collections, and selecting one lists its assets.
 */
class MainWindowTest {
    private static StandIn standIn;

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    @SuppressWarnings("unchecked")
    void treeListsNamespacesAndCollectionsAndSelectingOneListsItsAssets() throws Exception {
        standIn = StandIn.start(0, Path.of("stubs/data.xml"));
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
        AssetExplorer app = new AssetExplorer();
        Stage stage = fx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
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

        await(() -> fx(() -> stage.getScene().getRoot().lookup(".tree-view") != null));
        TreeView<ItemNode> tree = fx(() -> (TreeView<ItemNode>) stage.getScene().getRoot().lookup(".tree-view"));
        await(() -> fx(() -> names(tree.getRoot()).contains("demo")));
        TreeItem<ItemNode> demo = fx(() -> tree.getRoot().getChildren().stream().filter(c -> "demo".equals(c.getValue().getName())).findFirst().get());
        fx(() -> {
            demo.setExpanded(true);
            tree.getSelectionModel().select(demo);
            return null;
        });
        // A namespace, and a collection asset of the namespace.
        await(() -> fx(() -> names(demo).contains("reports") && names(demo).contains("favourites")));
        await(() -> fx(() -> !app.resultsView.table.getItems().isEmpty()));
        assertEquals("readme.txt", fx(() -> ((Asset) app.resultsView.table.getItems().get(0).getReferent()).getName()));
    }

    private static List<String> names(TreeItem<ItemNode> item) {
        return item.getChildren().stream().map(c -> c.getValue().getName()).collect(Collectors.toList());
    }

    private static <T> T fx(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        Platform.runLater(task);
        return task.get(10, TimeUnit.SECONDS);
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }
}
