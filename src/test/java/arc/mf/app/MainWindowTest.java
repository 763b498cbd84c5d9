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
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/**
 * The main window after sign-in, against the stand-in server: the tree lists the namespaces and
 * collections, and selecting one lists its assets.
 */
class MainWindowTest {
    private static StandIn standIn;
    private static AssetExplorer app;
    private static TreeView<ItemNode> tree;

    @BeforeAll
    @SuppressWarnings("unchecked")
    static void signIn() throws Exception {
        standIn = StandIn.start(0, Path.of("stubs/data.xml"));
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
        app = new AssetExplorer();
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
        tree = fx(() -> (TreeView<ItemNode>) stage.getScene().getRoot().lookup(".tree-view"));
        await(() -> fx(() -> names(tree.getRoot()).contains("demo")));
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    void treeListsNamespacesAndCollectionsAndSelectingOneListsItsAssets() throws Exception {
        TreeItem<ItemNode> demo = select("demo");
        fx(() -> {
            demo.setExpanded(true);
            return null;
        });
        // A namespace, and a collection asset of the namespace.
        await(() -> fx(() -> names(demo).contains("reports") && names(demo).contains("favourites")));
        await(() -> fx(() -> !app.resultsView.table.getItems().isEmpty()));
        assertEquals("readme.txt", fx(() -> ((Asset) app.resultsView.table.getItems().get(0).getReferent()).getName()));
    }

    @Test
    void pagesMoveThroughMoreAssetsThanAPageAndAnEmptyNamespaceListsNone() throws Exception {
        select("paging");
        await(() -> fx(() -> app.resultsView.table.getItems().size() == 100));
        assertEquals(120, fx(() -> app.resultsView.pager.itemCount));
        fx(() -> {
            app.resultsView.onPage(100);
            return null;
        });
        await(() -> fx(() -> app.resultsView.table.getItems().size() == 20));
        assertEquals("item-101.txt", fx(() -> ((Asset) app.resultsView.table.getItems().get(0).getReferent()).getName()));

        select("empty");
        await(() -> fx(() -> app.resultsView.table.getItems().isEmpty()));
    }

    private static TreeItem<ItemNode> select(String name) throws Exception {
        return fx(() -> {
            TreeItem<ItemNode> item = tree.getRoot().getChildren().stream().filter(c -> name.equals(c.getValue().getName())).findFirst().get();
            tree.getSelectionModel().select(item);
            return item;
        });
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
    @Test
    void selectingACollectionListsItsMembers() throws Exception {
        TreeItem<ItemNode> demo = select("demo");
        fx(() -> {
            demo.setExpanded(true);
            return null;
        });
        await(() -> fx(() -> names(demo).contains("favourites")));
        fx(() -> {
            tree.getSelectionModel().select(demo.getChildren().get(names(demo).indexOf("favourites")));
            return null;
        });
        await(() -> fx(() -> app.resultsView.table.getItems().size() == 1
                && "readme.txt".equals(((Asset) app.resultsView.table.getItems().get(0).getReferent()).getName())));
    }
}

