/*
 * Creates assets in a separate namespace for each test, builds that namespace's query as the asset
 * list does, runs the chosen result-set action through UiTaskRunner and then works its dialog on
 * the JavaFX thread. Each test checks the effect outside the UI: the zip in a temporary folder,
 * the assets gone from the server, or the file in the sink folder. Dialogs, fields and buttons are
 * found by window title and label text. Results are polled because the actions finish in the
 * background.
 */
package app.asset;

import static app.asset.StandInSession.await;
import static app.asset.StandInSession.button;
import static app.asset.StandInSession.createAsset;
import static app.asset.StandInSession.editor;
import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static app.asset.StandInSession.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.File;
import java.nio.file.Files;
import java.util.Collection;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * The result set's actions (download as archive, destroy, send to sink) as the asset list offers
 * them, against the stand-in server started in-process.
 */
class ResultSetActionsTest {
    @RegisterExtension
    static final StandInSession session = new StandInSession();
    /**
     * A context whose single method returns null.
     */
    private static final ActionContext CONTEXT = () -> null;

    @Test
    void downloadAsArchiveWritesTheContents(@TempDir File dir) throws Exception {
        AssetQuery2 query = results("/archive", "alpha", "beta");
        // The saved download location is cleared before the dialog opens; the test then expects
        // the button to stay disabled until a directory is typed.
        DownloadLocation.set(null);
        run(query, "Download as Archive", null);
        Parent dialog = dialog("Download as Archive");
        Button ok = button(dialog, "Download as Archive");
        // While the count is being worked out, the Count field shows text starting with calc; poll
        // waits for the final count, 2 for two assets.
        assertEquals("2", poll(() -> onFx(() -> {
            String count = ((TextField) editor(dialog, "Count")).getText();
            return count.startsWith("calc") ? null : count;
        })));
        assertTrue(onFx(ok::isDisabled));
        onFx(() -> {
            ((TextField) editor(dialog, "Directory").lookup(".text-field")).setText(dir.getPath());
            return null;
        });
        assertFalse(onFx(ok::isDisabled));
        onFx(() -> {
            ok.fire();
            return null;
        });
        // zip returns null until the file reads as a complete zip, so poll waits for the download
        // to finish.
        Map<String, String> entries = poll(() -> zip(new File(dir, "results.zip")));
        // Each entry name maps to its content: a0.txt holds alpha and a1.txt holds beta, as
        // results created them.
        assertEquals(Map.of("a0.txt", "alpha", "a1.txt", "beta"), entries);
    }

    @Test
    void archiveOfAnAssetWithoutContentHasNoEntry(@TempDir File dir) throws Exception {
        // One asset is created with null content, so it has no content attachment.
        AssetQuery2 query = results("/empty", (String) null);
        File file = new File(dir, "empty.zip");
        ArchiveDownloadTask task = new ArchiveDownloadTask(file, query, "ZIP", false);
        task.execute();
        assertEquals(null, task.getFailure());
        // The asset without content adds no entry, so the archive is read back as empty.
        assertEquals(Map.of(), zip(file));
    }

    @Test
    void destroyAssetsRemovesThemAfterConfirmation() throws Exception {
        AssetQuery2 query = results("/destroy", "one", "two");
        run(query, "Destroy assets", null);
        Parent dialog = dialog("Destroy assets");
        // Waits for the confirmation text that names the count, 2 assets, before pressing Destroy.
        poll(() -> onFx(() -> dialog.lookupAll(".label").stream()
                .anyMatch(l -> ((javafx.scene.control.Label) l).getText().contains("the 2 assets"))));
        onFx(() -> {
            button(dialog, "Destroy").fire();
            return null;
        });
        // The dialog counts as done once its window is gone or no longer showing.
        poll(() -> onFx(() -> dialog.getScene().getWindow() == null || !dialog.getScene().getWindow().isShowing()));
        assertEquals(false, await(c -> new AssetExists("/destroy/a0.txt").send(c)));
        assertEquals(false, await(c -> new AssetExists("/destroy/a1.txt").send(c)));
    }

    @Test
    void sendToSinkWritesTheContentsIntoItsFolder(@TempDir File dir) throws Exception {
        // The server runs in this JVM and shares its system properties; the test expects the sink
        // to write into this folder.
        System.setProperty("standin.sink.dir", dir.getPath());
        AssetQuery2 query = results("/sink", "gamma");
        // The sink list is fetched from the server and handed to build, which uses it for Send to
        // Sink.
        Collection sinks = (Collection) await(c -> MessageDestination.buildSinkListRequest().send(c::responded));
        run(query, "Send to Sink", sinks);
        Parent dialog = dialog("Send to Sink");
        onFx(() -> {
            ((ComboBox) editor(dialog, "Sink")).getSelectionModel().select(0);
            button(dialog, "Send").fire();
            return null;
        });
        // Polls until a0.txt appears, then its text must be the asset's content, gamma.
        assertEquals("gamma", poll(() -> new File(dir, "a0.txt").exists() ? Files.readString(dir.toPath().resolve("a0.txt")) : null));
    }

    /**
     * Assets a0.txt, a1.txt ... in the namespace, each with the content given (none for null), and
     * the query of that namespace as the asset list makes it.
     */
    private static AssetQuery2 results(String namespace, String... contents) throws Exception {
        // Names follow the index, so contents[0] becomes a0.txt.
        for (int i = 0; i < contents.length; i++) {
            createAsset(namespace, "a" + i + ".txt", "text/plain", contents[i], null);
        }
        AssetQuery2 query = new AssetQuery2();
        query.setSource(new NamespaceRef(namespace));
        return query;
    }

    /** Runs the result set's action of that name, as the asset list's menu does. */
    private static void run(AssetQuery2 query, String name, Collection sinks) {
        // get throws if no action has that name.
        Action action = ResultSetActions.build(CONTEXT, query, List.of(), sinks).stream()
                .filter(a -> a.getName().equals(name)).findFirst().get();
        UiTaskRunner.run(name, action);
    }

    private static Parent dialog(String title) throws Exception {
        return window(title).getScene().getRoot();
    }

    /** The entries of a finished zip file and their text, or null while it is not one. */
    private static Map<String, String> zip(File file) {
        // Opening fails while the file is missing or only partly written, and the catch turns that
        // into null. A successful read gives entries sorted by name.
        try (ZipFile zip = new ZipFile(file)) {
            Map<String, String> entries = new TreeMap<>();
            for (ZipEntry e : java.util.Collections.list(zip.entries())) {
                entries.put(e.getName(), new String(zip.getInputStream(e).readAllBytes()));
            }
            return entries;
        } catch (Exception notYet) {
            return null;
        }
    }
}
