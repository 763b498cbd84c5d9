package arc.mf.app;

import app.asset.Action;
import app.asset.ActionContext;
import app.asset.Asset;
import app.asset.Asset2;
import app.asset.AssetDownloader;
import app.asset.AssetEntry;
import app.asset.AssetEventRegistrar;
import app.asset.AssetProvider;
import app.asset.AssetQuery2;
import app.asset.AssetServices;
import app.asset.AssetSetOperations;
import app.asset.BroadcastRegistrar;
import app.asset.CellFactory;
import app.asset.CollectionAsset;
import app.asset.CollectionDropHandler;
import app.asset.ConnectionStatusBox;
import app.asset.DetailsPane;
import app.asset.DisplayContext;
import app.asset.DocumentHandler;
import app.asset.DragEventHelper;
import app.asset.DocumentRenderer;
import app.asset.ErrorHandler;
import app.asset.ExplorerErrorHandler;
import app.asset.ExplorerItem;
import app.asset.ExplorerRefreshAction;
import app.asset.ExplorerTreeListener;
import app.asset.IconNodeFactory;
import app.asset.IdNodeFactory;
import app.asset.ImporterRegistry;
import app.asset.ItemNode;
import app.asset.LabelNodeFactory;
import app.asset.LoginView;
import app.asset.LogonRetryHandler;
import app.asset.MessageDestination;
import app.asset.NamedId;
import app.asset.NamespaceDetails2;
import app.asset.NamespaceRegistrar;
import app.asset.NamespaceTypeRegistrar;
import app.asset.PagingListener;
import app.asset.ResultSetActions;
import app.asset.RoleSync;
import app.asset.ServerSettings;
import app.asset.Session;
import app.asset.SessionListener;
import app.asset.SessionLoginPanel;
import app.asset.SplashPane;
import app.asset.StatusBar;
import app.asset.TaskChain;
import app.asset.TreeListener;
import app.asset.TypeRegistry;
import app.asset.TypedCallback;
import app.asset.UiTaskRunner;
import app.asset.UiThread;
import app.asset.XmlElement;
import arc.gui.jfx.widget.paging.PagingControl;
import arc.gui.jfx.widget.paging.Size;
import arc.mf.model.asset.AssetSetRef;
import arc.mf.widgets.search.SearchPanel;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Stack;
import java.util.function.Function;

import javafx.application.Application;
import javafx.application.Platform;
import javafx.beans.property.SimpleObjectProperty;
import javafx.event.Event;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Scene;
import javafx.scene.control.ContextMenu;
import javafx.scene.control.Label;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.SplitPane;
import javafx.scene.control.TableCell;
import javafx.scene.control.TableColumn;
import javafx.scene.control.TableRow;
import javafx.scene.control.TableView;
import javafx.scene.control.TreeCell;
import javafx.scene.control.TreeItem;
import javafx.scene.control.TreeView;
import javafx.scene.layout.BorderPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.VBox;
import javafx.stage.Stage;
import javafx.stage.Window;

/**
 * The program: one window that shows the sign-in screen, and once the session is online the main
 * window: the tree of namespaces and collections beside the results view, which lists the assets
 * of the selected one a page at a time.
 */
public class AssetExplorer extends Application implements SessionListener, TreeListener {

    static final String TITLE = "Asset Explorer";
    static final String LOGO = "/resources/images/login-logo.png";

    private Stage stage;
    private BorderPane mainWindow;

    /**
     * Told of what the user does in the tree; the tree's own changes come to this explorer as its
     * TreeListener.
     */
    private final DisplayContext display = new ExplorerTreeListener(this);
    private final ErrorHandler errorHandler = new ExplorerErrorHandler(this);
    private TreeView<ItemNode> tree;

    public ResultsView resultsView;
    DetailsPane details;
    public final IdRenderer idRenderer = new IdRenderer();

    public static void main(String[] args) {
        launch(args);
    }

    /**
     * The splash shows while the saved settings are read and the sign-in screen is built.
     */
    @Override
    public void start(Stage stage) {
        this.stage = stage;
        // Made before the logon, so that the status hears the session go online.
        StatusBar.addNode(new ConnectionStatusBox());
        Session.addListener(this);
        // A call whose session expired waits for the sign-in screen.
        Session.setRetryHandler(new LogonRetryHandler(stage, TITLE, LOGO));

        // The parsers of the server's events, by event type.
        NamespaceRegistrar.register();
        AssetEventRegistrar.register();
        BroadcastRegistrar.register();
        // The renderers of the details, by type of item.
        NamespaceTypeRegistrar.registerTypes();
        // The services whose access RoleSync learns, the shareable ones among them.
        AssetServices.register();
        // The importers that dropped files are offered to.
        ImporterRegistry.initialise();

        stage.setTitle(TITLE);
        stage.setScene(new Scene(new SplashPane().getRoot(), 900, 600));
        stage.show();
        Platform.runLater(() -> show(new SessionLoginPanel(TITLE, null, LOGO)));
    }

    void show(LoginView view) {
        stage.getScene().setRoot(view.getRoot());
    }

    /**
     * Called on the logon thread; later logons (after the connection came back) keep the window.
     */
    @Override
    public void onLogon() {
        // What the session may do (move assets and namespaces, ...), as the server tells it.
        RoleSync.sync(null);
        // The server's settings for the explorer (collections.create, share defaults, ...).
        ServerSettings.loadSettings();
        UiThread.runLater(() -> {
            if (mainWindow == null) {
                mainWindow = new BorderPane();
                mainWindow.setCenter(buildExplorer());
                mainWindow.setBottom(StatusBar.getStatusBar());
                stage.getScene().setRoot(mainWindow);
            }
        });
    }

    /**
     * The tree starts at the root namespace, expanded; selecting a node lists its assets. The
     * details pane shows the namespace, collection or asset selected last.
     */
    private SplitPane buildExplorer() {
        resultsView = new ResultsView();
        details = new DetailsPane();
        // A row picked shows its asset; once no row is selected, the selected node shows again.
        resultsView.table.getSelectionModel().selectedItemProperty().addListener((o, was, asset) -> {
            TreeItem<ItemNode> node = tree.getSelectionModel().getSelectedItem();
            if (asset != null) {
                details.showDetails(asset);
            } else if (node != null) {
                details.showDetails(node.getValue().getEntry());
            }
        });
        ExplorerItem root = (ExplorerItem) new AssetProvider().createView().describe(display, this);
        tree = new TreeView<>(root);
        tree.setCellFactory(view -> new ItemCell());
        tree.getSelectionModel().selectedItemProperty().addListener((o, was, item) -> {
            if (item != null) {
                // The node's details: a row still selected gives way, which shows them.
                if (resultsView.table.getSelectionModel().isEmpty()) {
                    details.showDetails(item.getValue().getEntry());
                } else {
                    resultsView.table.getSelectionModel().clearSelection();
                }
                resultsView.show(item.getValue().getEntry());
                // The saved searches of the namespaces from the root down to the one selected.
                Stack path = new Stack();
                for (TreeItem<ItemNode> i = item; i != null; i = i.getParent()) {
                    path.add(0, i.getValue().getEntry());
                }
                resultsView.search.show(path);
            }
        });
        root.setExpanded(true);
        SplitPane split = new SplitPane(tree, resultsView, details);
        split.setDividerPositions(0.25, 0.6);
        return split;
    }

    /**
     * A cell showing a value: the text at the alignment.
     */
    public Node createLabel(String text, Pos alignment) {
        Label label = new Label(text);
        label.setAlignment(alignment);
        label.setMaxWidth(Double.MAX_VALUE);
        return label;
    }

    /**
     * Lists the results again, on the UI thread; with selected, the row is selected once listed.
     */
    public void refresh(int row, boolean selected) {
        UiThread.runLater("Refreshing the results", new ExplorerRefreshAction(this, row, selected));
    }

    /**
     * An expanded node has listed its children again: the results of the selection follow.
     */
    public void onTreeExpanded() {
        refresh(0, false);
    }

    @Override
    public void addChild(ItemNode parent, ItemNode child, int index) {
        UiThread.runLater(() -> {
            for (ExplorerItem item : itemsOf(parent)) {
                item.add((ExplorerItem) child.describe(display, this), index);
            }
        });
    }

    @Override
    public void childRemoved(ItemNode parent, ItemNode child) {
        UiThread.runLater(() -> {
            for (ExplorerItem item : itemsOf(parent)) {
                item.getChildren().removeIf(c -> c.getValue().equals(child));
            }
        });
    }

    /**
     * What the node holds changed: its items list their children again, expanded to show them, and
     * the results list their page again, as a result set moved away names no node.
     */
    @Override
    public void nodeRefreshed(ItemNode node) {
        UiThread.runLater(() -> {
            for (ExplorerItem item : itemsOf(node)) {
                if (item.isExpanded()) {
                    item.list();
                }
                item.setExpanded(true);
            }
        });
        refresh(0, false);
    }

    /**
     * The cells of the node are drawn again.
     */
    @Override
    public void nodeChanged(ItemNode node) {
        UiThread.runLater(() -> {
            for (ExplorerItem item : itemsOf(node)) {
                Event.fireEvent(item, new TreeItem.TreeModificationEvent<>(TreeItem.valueChangedEvent(), item, node));
            }
        });
    }

    /**
     * The items of the tree that show the node.
     */
    private List<ExplorerItem> itemsOf(ItemNode node) {
        List<ExplorerItem> found = new ArrayList<>();
        collect((ExplorerItem) tree.getRoot(), node, found);
        return found;
    }

    private static void collect(ExplorerItem item, ItemNode node, List<ExplorerItem> found) {
        if (item.getValue().equals(node)) {
            found.add(item);
        }
        for (TreeItem<ItemNode> child : item.getChildren()) {
            collect((ExplorerItem) child, node, found);
        }
    }

    /**
     * A node of the tree: its open or closed icon, its name (the root shows its path), then its
     * status icons.
     */
    class ItemCell extends TreeCell<ItemNode> {

        /**
         * A right-click asks the renderer of the node's item for its menu, which acts on that item.
         */
        ItemCell() {
            setOnContextMenuRequested(e -> {
                ItemNode node = getItem();
                DocumentRenderer renderer = node == null ? null : TypeRegistry.getInstance().get(node.getEntry());
                TaskChain chain = renderer == null ? null
                        : renderer.showDetailsDialog(stage, List.of(node), () -> List.of(node.getEntry()), false);
                if (chain != null) {
                    chain.send((TypedCallback) menu -> ((app.asset.ContextMenu) menu).show(this, e.getScreenX(), e.getScreenY()));
                }
            });
            // A node can be dragged onto another: a namespace takes drops through its
            // DropMoveHandler, a collection through its AssetMoveValidator.
            DragEventHelper.get().dragFrom(this, () -> getItem() == null ? null : List.of(getItem().getEntry()));
            DragEventHelper.get().dropOn(this, () -> getItem() instanceof CollectionAsset
                    ? CollectionDropHandler.INSTANCE.dropTarget(getItem())
                    : getItem() == null ? null : NamespaceDetails2.INSTANCE.createRenderer(getItem()));
        }

        @Override
        protected void updateItem(ItemNode node, boolean empty) {
            super.updateItem(node, empty);
            if (empty || node == null) {
                setText(null);
                setGraphic(null);
                return;
            }
            setText(node.getName() == null ? node.getPath() : node.getName());
            HBox icons = new HBox(2);
            icons.setAlignment(Pos.CENTER_LEFT);
            icons.getChildren().add((getTreeItem().isExpanded() ? node.getOpenIcon() : node.getClosedIcon()).getNode());
            if (node.getNodes() != null) {
                for (Object status : node.getNodes()) {
                    icons.getChildren().add((Node) status);
                }
            }
            setGraphic(icons);
        }
    }

    /**
     * Shows an asset's id in the results view.
     */
    public class IdRenderer {

        public Node render(long id) {
            return createLabel(String.valueOf(id), Pos.CENTER_RIGHT);
        }
    }

    /**
     * The assets of the selected namespace or collection (and of those below it), a page at a
     * time, with their icon, id and name. Its query and the selected rows are what the result-set
     * actions work on.
     */
    public class ResultsView extends VBox implements AssetSetOperations, PagingListener, ActionContext {

        final AssetQuery2 query = new AssetQuery2();
        final AssetSetRef assets = new AssetSetRef(query, this);
        final TableView<Asset2> table = new TableView<>();
        final PagingControl pager;
        private boolean scoped;
        private Collection sinks;
        private long first;
        /**
         * The search's text and fields narrow the query; each change lists the first page again.
         */
        final SearchPanel search = new SearchPanel(query, () -> {
            if (scoped) {
                load(0, 0, false);
            }
        });

        ResultsView() {
            table.getColumns().add(column("", 40, new IconNodeFactory(AssetExplorer.this), Asset2::getId2));
            table.getColumns().add(column("Id", 80, new IdNodeFactory(AssetExplorer.this), Asset2::getId2));
            table.getColumns().add(column("Name", 360, new LabelNodeFactory(AssetExplorer.this),
                    a -> ((Asset) a.getReferent()).getName()));
            pager = new PagingControl(assets.getPageSize(), Size.SMALL, true, true, false);
            pager.setListener(this);
            VBox.setVgrow(table, Priority.ALWAYS);
            getChildren().addAll(search, table, pager);
            // The selected assets can be dragged, and from the pager the whole result set.
            table.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            DragEventHelper.get().dragFrom(table, () -> new ArrayList<>(table.getSelectionModel().getSelectedItems()));
            DragEventHelper.get().dragFrom(pager, () -> List.of(new NamedId(query.getFullWhere(true), assets.getTotal())));
            // The result-set actions on the assets listed; Send to Sink once there are sinks.
            MessageDestination.buildSinkListRequest().send(list -> sinks = (Collection) list);
            table.setOnContextMenuRequested(e -> {
                ContextMenu menu = new ContextMenu();
                for (Action action : ResultSetActions.build(this, query, table.getSelectionModel().getSelectedItems(), sinks)) {
                    MenuItem item = new MenuItem(action.getName());
                    item.setOnAction(a -> UiTaskRunner.run(action.getName(), action));
                    menu.getItems().add(item);
                }
                menu.show(table, e.getScreenX(), e.getScreenY());
            });
            // A double-click on a row downloads its asset.
            table.setRowFactory(t -> {
                TableRow<Asset2> row = new TableRow<>();
                row.setOnMouseClicked(e -> {
                    if (e.getClickCount() == 2 && !row.isEmpty()) {
                        AssetDownloader.download(stage, row.getItem());
                    }
                });
                return row;
            });
        }

        private TableColumn<Asset2, Object> column(String title, double width, CellFactory factory, Function<Asset2, Object> value) {
            TableColumn<Asset2, Object> column = new TableColumn<>(title);
            column.setPrefWidth(width);
            column.setCellValueFactory(row -> new SimpleObjectProperty<>(value.apply(row.getValue())));
            column.setCellFactory(c -> new TableCell<>() {
                @Override
                protected void updateItem(Object v, boolean empty) {
                    super.updateItem(v, empty);
                    setGraphic(empty ? null : factory.createNode(getTableRow().getItem(), v));
                }
            });
            return column;
        }

        /**
         * Lists the first page of the assets of the namespace or collection.
         */
        void show(AssetEntry entry) {
            scoped = true;
            query.setSource(entry);
            assets.refresh();
            load(0, 0, false);
        }

        /**
         * Lists the page shown again, counting the assets anew.
         */
        public void refresh(int row, boolean selected) {
            if (scoped) {
                assets.refresh();
                load(first, row, selected);
            }
        }

        @Override
        public void onPage(long firstItem) {
            load(firstItem, 0, false);
        }

        /**
         * A page asked for while another is on its way replaces it.
         */
        private void load(long from, int row, boolean selected) {
            assets.stop();
            pager.showLoading();
            assets.fetch(from, assets.getPageSize(), result -> UiThread.runLater(() -> {
                try {
                    List page = result == null ? List.of() : (List) result;
                    first = from;
                    table.getItems().setAll(page);
                    pager.update(from, assets.getTotal(), false);
                    if (selected && row < page.size()) {
                        table.getSelectionModel().select(row);
                    }
                } catch (Throwable t) {
                    errorHandler.onError("Listing assets", t);
                }
            }));
        }

        @Override
        public String getName() {
            return "results";
        }

        @Override
        public Window getWindow() {
            return getScene().getWindow();
        }

        @Override
        public Asset2 parseAsset(XmlElement asset) {
            try {
                return new Asset2(new Asset(asset));
            } catch (Exception e) {
                throw new IllegalArgumentException("Invalid asset " + asset, e);
            }
        }

        /**
         * The view only shows the set.
         */
        @Override
        public boolean isReadOnly() {
            return true;
        }

        /**
         * Each asset comes with its description.
         */
        @Override
        public void apply(AssetSetRef reference, DocumentHandler w, boolean withSiblings) {
            w.add("action", "get-meta");
        }
    }

    /**
     * The status bar shows that the connection is lost; the window stays.
     */
    @Override
    public void onLogoff() {
    }

    /**
     * Closing the window ends the session on the server.
     */
    @Override
    public void stop() throws IOException {
        if (Session.hasSession()) {
            Session.logoff();
        }
    }
}
