/*
 * Runs AssetDownloadTask against the in-process server and checks the files it writes into a
 * temporary folder. It covers a namespace export with metadata, the three ways a name collision is
 * settled, and a download started from the asset list into ~/Downloads. The private helpers create
 * assets through the session and build a one-asset task. They also run a task through TaskManager
 * and wait for its first state other than RUNNING.
 */
package arc.mf.client.agent.modules.asset;

import static app.asset.StandInSession.createAsset;
import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import app.asset.Asset2;
import app.asset.AssetDownloader;
import app.asset.CollectionUtil;
import app.asset.ExportKey;
import app.asset.LocalFileImpl;
import app.asset.StandInSession;
import app.asset.TaskManager;
import arc.mf.client.agent.task.Task;
import arc.mf.model.asset.task.AssetDownloadControls;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.Scene;
import javafx.scene.layout.Pane;
import javafx.stage.Stage;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * Exports and downloads through AssetDownloadTask, signed in to the stand-in server started
 * in-process.
 */
class AssetDownloadTaskTest {
    @RegisterExtension
    static final StandInSession session = new StandInSession();

    @TempDir
    Path dir;

    @Test
    void exportNamespaceWithMetadata() throws Exception {
        // Four assets: two under /export at different depths, one without content, and one in
        // /other that the export must leave out.
        create("/export", "a.txt", "alpha", "<meta><doc><title>First</title></doc></meta>");
        create("/export/sub", "b.txt", "beta", null);
        create("/export", "empty", null, null);
        create("/other", "c.txt", "gamma", null);
        AssetDownloadTask task = new AssetDownloadTask("/export", new AssetDownloadControls(),
                new LocalFileImpl(dir.toString()), -1, true, false);
        // The metadata template writes a .meta.xml file beside the content of each asset that has
        // meta, as the assertions below read it.
        task.setTemplateName("metadata");

        assertEquals(Task.State.COMPLETED, run(task));
        assertEquals("alpha", Files.readString(dir.resolve("export/a.txt")));
        assertTrue(Files.readString(dir.resolve("export/a.txt.meta.xml")).contains("<title>First</title>"));
        assertEquals("beta", Files.readString(dir.resolve("export/sub/b.txt")));
        // An asset without content writes no file.
        assertFalse(Files.exists(dir.resolve("export/empty")));
        // c.txt lies in /other, outside the exported namespace, so nothing of it reaches the
        // folder.
        assertFalse(Files.exists(dir.resolve("c.txt")));
    }

    @Test
    void collisionRule() throws Exception {
        long id = create("/collide", "e.txt", "hello", null);
        File existing = dir.resolve("e.txt").toFile();
        // The file on disk has the same length (5 bytes) as the asset's content but other text, so
        // the text left behind shows what each mode did.
        Files.writeString(existing.toPath(), "HELLO");

        // Rename (the default) writes beside the file that exists.
        AssetDownloadTask task = download(id, "e.txt");
        assertEquals(Task.State.COMPLETED, run(task));
        // Rename puts a number in brackets before the extension, so e.txt becomes e(1).txt and the
        // existing file is untouched.
        assertEquals(dir.resolve("e(1).txt").toFile(), task.getTargetFile());
        assertEquals("HELLO", Files.readString(existing.toPath()));
        assertEquals("hello", Files.readString(dir.resolve("e(1).txt")));

        // Skip keeps a file of the same size.
        task = download(id, "e.txt");
        // The collision mode is a field set after construction and before the task runs.
        task.collisionMode = AssetDownloadTask.CollisionProcessing.SKIP;
        assertEquals(Task.State.COMPLETED, run(task));
        assertEquals("HELLO", Files.readString(existing.toPath()));

        // Overwrite replaces it.
        task = download(id, "e.txt");
        task.collisionMode = AssetDownloadTask.CollisionProcessing.OVERWRITE;
        assertEquals(Task.State.COMPLETED, run(task));
        assertEquals("hello", Files.readString(existing.toPath()));
    }

    @Test
    void downloadFromTheAssetListIntoDownloads() throws Exception {
        long id = create("/list", "g.txt", "omega", null);
        // AssetDownloader takes ~/Downloads from user.home once, when it is first used.
        String home = System.getProperty("user.home");
        // user.home is pointed at the temporary folder for this test and restored in the finally
        // block, so later code sees the real home again.
        System.setProperty("user.home", dir.toString());
        Path file = Files.createDirectory(dir.resolve("Downloads")).resolve("g.txt");
        // The window is made on the JavaFX thread, since JavaFX requires a Stage to be created
        // there.
        Stage window = onFx(() -> {
            Stage stage = new Stage();
            stage.setScene(new Scene(new Pane()));
            return stage;
        });
        try {
            AssetDownloader.download(window, new Asset2(id));
            // The download runs in the background, so the test polls until the file holds all 5
            // bytes of "omega".
            poll(() -> Files.exists(file) && Files.size(file) == 5);
            // The task ends its export on the server before the stand-in stops.
            poll(() -> Thread.getAllStackTraces().keySet().stream().noneMatch(t -> "asset.download".equals(t.getName())));
        } finally {
            System.setProperty("user.home", home);
        }
        assertEquals("omega", Files.readString(file));
    }

    /** A download of one asset into dir, as AssetDownloader makes it. */
    private AssetDownloadTask download(long id, String name) {
        ExportKey key = new ExportKey(id, 1, 1, false, name);
        return new AssetDownloadTask(CollectionUtil.listOf(null, key), new AssetDownloadControls(),
                new LocalFileImpl(dir.toString()));
    }

    /** Submits the task to TaskManager and waits for its final state. */
    private static Task.State run(AssetDownloadTask task) throws Exception {
        CompletableFuture<Task.State> end = new CompletableFuture<>();
        // The first state other than RUNNING is the task's end state, and it completes the future
        // exactly once.
        task.addStateListener(state -> {
            if (state != Task.State.RUNNING) {
                end.complete(state);
            }
        });
        task.stop();
        TaskManager.submit(task);
        // A task that never ends fails the test after 20 seconds with a TimeoutException instead
        // of hanging it.
        return end.get(20, TimeUnit.SECONDS);
    }

    /** Creates an asset on the stand-in, with the content and metadata given (each may be null). */
    private static long create(String namespace, String name, String content, String meta) throws Exception {
        // Every asset is created with type text/plain.
        return createAsset(namespace, name, "text/plain", content, meta);
    }
}
