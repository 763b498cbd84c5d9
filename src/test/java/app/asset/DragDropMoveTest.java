package app.asset;

import static app.asset.StandInSession.createAsset;
import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static app.asset.StandInSession.press;
import static app.asset.StandInSession.window;
import static org.junit.jupiter.api.Assertions.assertEquals;

import arc.mf.client.util.Fuzzy;

import java.util.Collection;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Scene;
import javafx.scene.control.Label;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Drops onto a namespace and a collection through the program's drop handlers, signed in to the
 * stand-in server started in-process; the dialogs they open are answered as a user would.
 */
class DragDropMoveTest {
    /**
     * Static, so every test in the class shares one session.
     */
    @RegisterExtension
    static final StandInSession session = new StandInSession();

    @BeforeAll
    static void syncPermissions() throws Exception {
        // Services are registered before permissions are synced.
        AssetServices.register();
        StandInSession.syncPermissions();
    }

    @Test
    void assetDroppedOnANamespaceMovesOnceConfirmed() throws Exception {
        // create returns the new asset's id, which is then dropped as an Asset2.
        long id = create("/dd/a", "one.txt");
        namespace("/dd/b");
        drop(new DropMoveHandler(new NamespaceRef("/dd/b")), List.of(new Asset2(id)));
        press(window("Move Asset"), "OK");
        awaitCount("namespace='/dd/b' and name='one.txt'", 1);
    }

    @Test
    void assetDroppedOnACollectionJoinsItOnceConfirmed() throws Exception {
        long collection = create("/dd/h", "album");
        long id = create("/dd/h", "photo.jpg");
        drop(new AssetMoveValidator(new AssetReference2(collection, 0, "/dd/h/album")), List.of(new Asset2(id)));
        press(window("Move Asset"), "OK");
        awaitCount("asset in static collection " + collection, 1);
    }

    @Test
    void assetWithAQuoteInItsNameJoinsACollection() throws Exception {
        long collection = create("/dd/q", "album");
        long id = create("/dd/q", "O'Neil.jpg");
        drop(new AssetMoveValidator(new AssetReference2(collection, 0, "/dd/q/album")), List.of(new Asset2(id)));
        press(window("Move Asset"), "OK");
        awaitCount("asset in static collection " + collection, 1);
    }

    @Test
    void nameTakenInTheTargetShowsTheConflictAndMovesNothing() throws Exception {
        long id = create("/dd/c", "two.txt");
        create("/dd/d", "two.txt");
        drop(new DropMoveHandler(new NamespaceRef("/dd/d")), List.of(new Asset2(id)));
        // The conflict dialog offers only Close, and the asset stays in /dd/c.
        press(window("Unable to move Asset"), "Close");
        assertEquals(1, count("namespace='/dd/c' and name='two.txt'"));
    }

    @Test
    void namespaceIsRefusedByItsOwnParentAndMovesIntoAnother() throws Exception {
        create("/dd/g/h", "three.txt");
        namespace("/dd/k");
        // A namespace dropped on its own parent is refused with Fuzzy.NO, once the answer is no
        // longer MAYBE.
        assertEquals(Fuzzy.NO, canDrop(new DropMoveHandler(new NamespaceRef("/dd/g")), new NamespaceRef("/dd/g/h")).getValue());
        drop(new DropMoveHandler(new NamespaceRef("/dd/k")), List.of(new NamespaceRef("/dd/g/h")));
        press(window("Move Namespace"), "OK");
        awaitCount("namespace='/dd/k/h' and name='three.txt'", 1);
    }

    @Test
    void resultSetDroppedOnANamespaceMovesAsAMonitoredJob() throws Exception {
        create("/dd/e", "r1.txt");
        create("/dd/e", "r2.txt");
        namespace("/dd/f");
        // A result set is given as a where clause and its size, here the two assets of /dd/e.
        drop(new DropMoveHandler(new NamespaceRef("/dd/f")), List.of(new NamedId("namespace='/dd/e'", 2)));
        press(window("Move Assets"), "OK");
        awaitCount("namespace='/dd/f'", 2);
        Stage monitor = window("Asset Move");
        // The monitor window's labels must report that both assets were moved.
        poll(() -> text(monitor).contains("Finished: moving 2 of 2"));
        press(monitor, "Close");
    }

    /** Drops the items on a node of a shown scene, as the drag framework does. */
    private static void drop(DropValidator target, Collection items) throws Exception {
        CompletableFuture<DropResult> done = new CompletableFuture<>();
        // The node is built on the JavaFX thread and given a scene, so checkDrop gets a node that
        // is inside a scene.
        Platform.runLater(() -> {
            Pane node = new Pane();
            new Scene(node);
            try {
                // The drop result completes the future, and anything thrown fails it, so the test
                // thread never waits on a lost error.
                target.checkDrop(node, items, done::complete);
            } catch (Throwable t) {
                done.completeExceptionally(t);
            }
        });
        // The drop must be accepted within 10 seconds.
        assertEquals(DropResult.ACCEPT, done.get(10, TimeUnit.SECONDS));
    }

    /** The answer of the target to the item once it is no longer maybe. */
    private static DropResult canDrop(DropValidator target, Object item) throws Exception {
        return poll(() -> {
            DropResult result = target.canDrop(item);
            // MAYBE means the check is still running, so null is returned to keep polling.
            return result.getValue() == Fuzzy.MAYBE ? null : result;
        });
    }

    /** The texts of the labels of the window. */
    private static String text(Stage stage) throws Exception {
        // The label texts are joined with "|", starting from an empty string, e.g. "|A|B" for
        // labels A and B.
        return onFx(() -> stage.getScene().getRoot().lookupAll(".label").stream()
                .map(n -> ((Label) n).getText()).reduce("", (a, b) -> a + "|" + b));
    }

    private static void namespace(String path) throws Exception {
        call("asset.namespace.create", "<namespace>" + path + "</namespace>");
    }

    private static long create(String namespace, String name) throws Exception {
        // A plain text asset with null content and null metadata.
        return createAsset(namespace, name, "text/plain", null, null);
    }

    private static long count(String where) throws Exception {
        // The count action gives the number of matches as the "value" element.
        return call("asset.query", "<where>" + where + "</where><action>count</action>").getLong("value");
    }

    private static void awaitCount(String where, long expected) throws Exception {
        poll(() -> count(where) == expected);
    }

    private static XmlElement call(String service, String args) throws Exception {
        CompletableFuture<XmlElement> done = new CompletableFuture<>();
        // The result completes the future and an error fails it; returning true marks the error as
        // handled here.
        new ServerCall(service).setInput(args).setHandler(new ResultHandler() {
            public void process(XmlElement result) {
                done.complete(result);
            }

            public boolean handleError(Throwable t) {
                done.completeExceptionally(t);
                return true;
            }
        }).send();
        return done.get(10, TimeUnit.SECONDS);
    }

    @Test
    void assetAndResultSetDroppedOnACollectionBecomeItsMembers() throws Exception {
        // The collection element set to true makes this asset a collection that members can join.
        long collection = createAsset("/dd/m", "set", "text/plain", null, "<collection>true</collection>");
        long id = create("/dd/m", "m0.txt");
        create("/dd/n", "m1.txt");
        create("/dd/n", "m2.txt");
        AssetMoveValidator target = new AssetMoveValidator(new AssetReference2(collection, 0, "/dd/m/set"));
        // An asset and a result set must each be accepted with YES before anything is dropped.
        for (Object item : List.of(new Asset2(id), new NamedId("namespace='/dd/n'", 2))) {
            DropResult result = canDrop(target, item);
            assertEquals(Fuzzy.YES, result.getValue(), result.getMessage());
        }
        // Only the result set is dropped, so the collection's two members are m1.txt and m2.txt.
        drop(target, List.of(new NamedId("namespace='/dd/n'", 2)));
        press(window("Move Assets"), "OK");
        awaitCount("asset in static collection " + collection, 2);
        press(window("Asset Move"), "Close");
    }
}
