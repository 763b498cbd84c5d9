package app.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.mf.desktop.server.Transport;

import java.nio.file.Path;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/**
 * Upload shares made through the namespace's dialog, and the shareable calls that have no screen,
 * against the stand-in server started in-process.
 */
class UploadShareTest {
    private static StandIn standIn;

    @BeforeAll
    static void signIn() throws Exception {
        standIn = StandIn.start(0, Path.of("stubs/data.xml"));
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
        // The dialogs that the tests close must not end the toolkit.
        Platform.setImplicitExit(false);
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
        ShareableApi.register();
        CompletableFuture<Object> synced = new CompletableFuture<>();
        RoleSync.sync(() -> synced.complete(null));
        synced.get(10, TimeUnit.SECONDS);
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    void dialogCreatesAnUploadShareAndShowsItsLink() throws Exception {
        NamespaceRef demo = new NamespaceRef("/demo");
        UploadShareForm form = (UploadShareForm) await(c -> new CreateUploadShareDialog(null, demo).execute(c::responded));
        Node node = onFx(form::getNode);
        ListView licences = (ListView) editor(node, "Licences");
        poll(() -> onFx(() -> !licences.getItems().isEmpty()));
        onFx(() -> {
            ((TextField) editor(node, "Name")).setText("Field data");
            ((TextField) editor(node, "Email")).setText("guest@example.org");
            licences.getSelectionModel().select(0);
            return null;
        });
        assertTrue(onFx(() -> form.validate().isReady()));
        assertEquals(true, await(c -> form.onOk(c::responded)));

        Text shown = poll(() -> onFx(() -> Window.getWindows().stream().filter(w -> w.getScene() != null)
                .flatMap(w -> w.getScene().getRoot().lookupAll("Text").stream())
                .map(n -> (Text) n).filter(t -> t.getText().contains("/shareable/")).findFirst().orElse(null)));
        assertTrue(shown.getText().contains("emailed to 'guest@example.org'"));
        String link = shown.getText().substring(shown.getText().indexOf("http://127.0.0.1:" + standIn.port()))
                .trim();
        onFx(() -> {
            ((Button) shown.getScene().getRoot().lookupAll(".button").stream()
                    .filter(b -> ((Button) b).getText().startsWith("Copy")).findFirst().get()).fire();
            return null;
        });
        assertEquals(link, onFx(() -> Clipboard.getSystemClipboard().getString()));
        onFx(() -> {
            ((Stage) shown.getScene().getWindow()).close();
            return null;
        });

        List<ShareableInfo> shares = (List) await(c -> new ShareableListRequest().fetchPage(0, 100, c::responded));
        ShareableInfo created = shares.stream().filter(s -> "Field data".equals(s.getName())).findFirst().get();
        Shareable share = (Shareable) await(c -> created.fetch(c::responded));
        assertEquals(link, share.getLink());
        assertEquals("Terms of use", ((Licence) poll(() -> share.getLicences().isEmpty() ? null
                : share.getLicences().get(0))).getName());
    }

    @Test
    void formRefusesAShareWithoutAName() throws Exception {
        UploadShareForm form = new UploadShareForm(null, new NamespaceRef("/demo"));
        Node node = onFx(form::getNode);
        assertFalse(onFx(() -> form.validate().isReady()));
        onFx(() -> {
            ((TextField) editor(node, "Name")).setText("Named");
            ((TextField) editor(node, "Email")).setText("not an address");
            return null;
        });
        assertFalse(onFx(() -> form.validate().isReady()));
        onFx(() -> {
            ((TextField) editor(node, "Email")).setText("guest@example.org");
            return null;
        });
        assertTrue(onFx(() -> form.validate().isReady()));
    }

    @Test
    void shareableCalls() throws Exception {
        UploadShareable upload = new UploadShareable(new NamespaceRef("/demo"));
        upload.setName("calls");
        ShareableInfo info = (ShareableInfo) await(c -> upload.create(c::responded));
        assertTrue(((List<ShareableInfo>) await(c -> new ShareableListRequest().fetchPage(0, 100, c::responded)))
                .contains(info));
        Shareable share = (Shareable) await(c -> info.fetch(c::responded));
        assertTrue(share.isEnabled());

        assertEquals(true, await(c -> share.disable(c::responded)));
        assertFalse(((Shareable) await(c -> new ShareableInfo(info.getId(), "upload", null).fetch(c::responded))).isEnabled());
        assertEquals(true, await(c -> share.enable(c::responded)));
        assertEquals(true, await(c -> share.updatePassword("secret", c::responded)));
        assertTrue(((Shareable) await(c -> new ShareableInfo(info.getId(), "upload", null).fetch(c::responded))).isPasswordSet());
        assertEquals(true, await(c -> share.removePassword(c::responded)));
        Shareable again = (Shareable) await(c -> new ShareableInfo(info.getId(), "upload", null).fetch(c::responded));
        assertTrue(again.isEnabled());
        assertFalse(again.isPasswordSet());
        assertEquals(true, await(c -> share.destroy(c::responded)));
        assertFalse(((List<ShareableInfo>) await(c -> new ShareableListRequest().fetchPage(0, 100, c::responded)))
                .contains(info));

        DownloadJob job = new DownloadJob(new NamespaceRef("/demo"));
        ShareableInfo made = (ShareableInfo) await(c -> job.fetch(c::responded));
        DownloadJob created = (DownloadJob) await(c -> made.fetch(c::responded));
        DownloadJob.downloadDoiFile(created, new ContentStream("text/plain", "10.1000/182"));
        SupplementalFile doi = poll(() -> ((DownloadJob) await(c -> new ShareableInfo(made.getId(), "download", null)
                .fetch(c::responded))).findDoiFile());
        assertEquals("doi.txt", doi.getName());
        poll(() -> doi.getContent());
        assertEquals("10.1000/182", doi.getContent());
    }

    /** The editor beside the label that starts with the text, in the form's grid. */
    static Node editor(Node form, String label) {
        for (Node n : form.lookupAll(".label")) {
            if (n instanceof Label l && l.getText() != null && l.getText().startsWith(label)
                    && l.getParent() instanceof GridPane grid) {
                for (Node e : grid.getChildren()) {
                    if (e != l && Objects.equals(GridPane.getRowIndex(e), GridPane.getRowIndex(l))) {
                        return e;
                    }
                }
            }
        }
        throw new AssertionError("no field " + label);
    }

    static Object await(Consumer<ResponseCallback> call) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        call.accept(result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }

    static <T> T onFx(Callable<T> task) throws Exception {
        CompletableFuture<T> result = new CompletableFuture<>();
        Platform.runLater(() -> {
            try {
                result.complete(task.call());
            } catch (Throwable t) {
                result.completeExceptionally(t);
            }
        });
        return result.get(10, TimeUnit.SECONDS);
    }

    /** The first value that is neither null nor false, within ten seconds. */
    static <T> T poll(Callable<T> value) throws Exception {
        for (int i = 0; i < 100; i++) {
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    @Test
    void shareWithAMaxSizeShowsItsLinkAndKeepsTheSizeInBytes() throws Exception {
        UploadShareForm form = (UploadShareForm) await(c -> new CreateUploadShareDialog(null, new NamespaceRef("/demo"))
                .execute(c::responded));
        Node node = onFx(form::getNode);
        onFx(() -> {
            ((TextField) editor(node, "Name")).setText("Sized");
            ((TextField) editor(node, "Max Size")).setText("250");
            return null;
        });
        assertEquals(true, await(c -> form.onOk(c::responded)));
        Text shown = poll(() -> onFx(() -> Window.getWindows().stream().filter(w -> w.getScene() != null)
                .flatMap(w -> w.getScene().getRoot().lookupAll("Text").stream())
                .map(n -> (Text) n).filter(t -> t.getText().contains("/shareable/")).findFirst().orElse(null)));
        onFx(() -> {
            ((Stage) shown.getScene().getWindow()).close();
            return null;
        });
        List<ShareableInfo> shares = (List) await(c -> new ShareableListRequest().fetchPage(0, 100, c::responded));
        ShareableInfo created = shares.stream().filter(s -> "Sized".equals(s.getName())).findFirst().get();
        assertEquals(250000000L, ((UploadShareable) await(c -> created.fetch(c::responded))).getMaxSize());
    }
}
