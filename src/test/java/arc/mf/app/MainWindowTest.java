package arc.mf.app;

import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static app.asset.StandInSession.texts;
import static org.junit.jupiter.api.Assertions.assertEquals;

import app.asset.Asset;
import app.asset.ItemNode;
import app.asset.StandInSession;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The main window after sign-in, against the stand-in server: the tree lists the namespaces and
 * collections, and selecting one lists its assets.
 */
class MainWindowTest {
    @RegisterExtension
    static final StandInSession session = StandInSession.signedOut();
    private static AssetExplorer app;
    private static TreeView<ItemNode> tree;

    @BeforeAll
    @SuppressWarnings("unchecked")
    static void signIn() throws Exception {
        app = new AssetExplorer();
        // The stage is created and the app started on the FX thread, and the stage is handed back
        // for lookups.
        Stage stage = onFx(() -> {
            Stage s = new Stage();
            app.start(s);
            return s;
        });
        StandInSession.logon(session.port());
        // The tree view only appears after logon, so wait for the lookup to find it.
        poll(() -> onFx(() -> stage.getScene().getRoot().lookup(".tree-view") != null));
        tree = onFx(() -> (TreeView<ItemNode>) stage.getScene().getRoot().lookup(".tree-view"));
        // The root's children load later, so wait until demo is among them.
        poll(() -> onFx(() -> names(tree.getRoot()).contains("demo")));
    }

    @Test
    void treeListsNamespacesAndCollectionsAndSelectingOneListsItsAssets() throws Exception {
        TreeItem<ItemNode> demo = expand("demo");
        // A namespace, and a collection asset of the namespace.
        poll(() -> onFx(() -> names(demo).contains("reports") && names(demo).contains("favourites")));
        // Selecting demo lists its assets, and the first listed is readme.txt.
        poll(() -> onFx(() -> !app.resultsView.table.getItems().isEmpty()));
        assertEquals("readme.txt", onFx(() -> ((Asset) app.resultsView.table.getItems().get(0).getReferent()).getName()));
    }

    @Test
    void pagesMoveThroughMoreAssetsThanAPageAndAnEmptyNamespaceListsNone() throws Exception {
        select("paging");
        // The first page shows 100 of the 120 assets that itemCount reports.
        poll(() -> onFx(() -> app.resultsView.table.getItems().size() == 100));
        assertEquals(120, onFx(() -> app.resultsView.pager.itemCount));
        onFx(() -> {
            // Moving to offset 100 leaves 120 − 100 = 20 rows, starting with the 101st asset.
            app.resultsView.onPage(100);
            return null;
        });
        poll(() -> onFx(() -> app.resultsView.table.getItems().size() == 20));
        assertEquals("item-101.txt", onFx(() -> ((Asset) app.resultsView.table.getItems().get(0).getReferent()).getName()));

        select("empty");
        poll(() -> onFx(() -> app.resultsView.table.getItems().isEmpty()));
    }

    private static TreeItem<ItemNode> select(String name) throws Exception {
        return onFx(() -> {
            // Only the root's direct children are searched; an absent name makes get() throw.
            TreeItem<ItemNode> item = tree.getRoot().getChildren().stream().filter(c -> name.equals(c.getValue().getName())).findFirst().get();
            tree.getSelectionModel().select(item);
            return item;
        });
    }

    private static TreeItem<ItemNode> expand(String name) throws Exception {
        TreeItem<ItemNode> item = select(name);
        onFx(() -> {
            item.setExpanded(true);
            return null;
        });
        return item;
    }

    private static List<String> names(TreeItem<ItemNode> item) {
        // Gives the names of the children loaded so far, so callers poll it until the expected
        // names show.
        return item.getChildren().stream().map(c -> c.getValue().getName()).collect(Collectors.toList());
    }

    /**
     * The row of a member picked before gives way: the details show the collection selected.
     */
    @Test
    void selectingACollectionListsItsMembersAndShowsItsDetails() throws Exception {
        TreeItem<ItemNode> demo = expand("demo");
        poll(() -> onFx(() -> names(demo).contains("favourites") && !app.resultsView.table.getItems().isEmpty()));
        onFx(() -> {
            app.resultsView.table.getSelectionModel().select(0);
            // The table row is selected first, then the collection in the tree.
            tree.getSelectionModel().select(demo.getChildren().get(names(demo).indexOf("favourites")));
            return null;
        });
        // favourites holds a single member, readme.txt.
        poll(() -> onFx(() -> app.resultsView.table.getItems().size() == 1
                && "readme.txt".equals(((Asset) app.resultsView.table.getItems().get(0).getReferent()).getName())));
        // The details pane is searched for the first text that starts with "/demo/".
        String path = poll(() -> onFx(() -> texts(app.details.getContent()).stream().filter(t -> t.startsWith("/demo/")).findFirst().orElse(null)));
        assertEquals("/demo/favourites", path);
    }
}

