package app.asset;

import static app.asset.StandInSession.await;
import static app.asset.StandInSession.editor;
import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static app.asset.StandInSession.press;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.ListView;
import javafx.scene.control.TextField;
import javafx.scene.input.Clipboard;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * Upload shares made through the namespace's dialog, and the shareable calls that have no screen,
 * against the stand-in server started in-process.
 */
class UploadShareTest {
    @RegisterExtension
    static final StandInSession session = new StandInSession();

    @BeforeAll
    static void syncPermissions() throws Exception {
        ShareableApi.register();
        StandInSession.syncPermissions();
    }

    @Test
    void dialogCreatesAnUploadShareAndShowsItsLink() throws Exception {
        NamespaceRef demo = new NamespaceRef("/demo");
        UploadShareForm form = (UploadShareForm) await(c -> new CreateUploadShareDialog(null, demo).execute(c::responded));
        Node node = onFx(form::getNode);
        ListView licences = (ListView) editor(node, "Licences");
        // The licence list fills after the form shows, so wait for entries; selecting index 0 on
        // an empty list would select nothing.
        poll(() -> onFx(() -> !licences.getItems().isEmpty()));
        onFx(() -> {
            ((TextField) editor(node, "Name")).setText("Field data");
            ((TextField) editor(node, "Email")).setText("guest@example.org");
            licences.getSelectionModel().select(0);
            return null;
        });
        // validate reads the form's controls, so it runs on the FX thread like the edits above.
        assertTrue(onFx(() -> form.validate().isReady()));
        // onOk answers through the callback, and the created share is expected to answer true.
        assertEquals(true, await(c -> form.onOk(c::responded)));

        // Waits for whichever open window shows a text holding "/shareable/".
        Text shown = shownLink();
        assertTrue(shown.getText().contains("emailed to 'guest@example.org'"));
        // The link is everything from the first occurrence of the server's own address to the end,
        // trimmed, so the sentence about the email before it is dropped.
        String link = shown.getText().substring(shown.getText().indexOf("http://127.0.0.1:" + session.port()))
                .trim();
        // Reading the clipboard on the FX thread confirms that the button copied exactly the link
        // that was cut out above.
        press((Stage) shown.getScene().getWindow(), "Copy Link to Clipboard");
        assertEquals(link, onFx(() -> Clipboard.getSystemClipboard().getString()));
        // The link dialog is closed so a later shownLink, which searches every window, cannot find
        // this share's text.
        onFx(() -> {
            ((Stage) shown.getScene().getWindow()).close();
            return null;
        });

        List<ShareableInfo> shares = (List) await(c -> new ShareableListRequest().fetchPage(0, 100, c::responded));
        // findFirst().get() fails the test with NoSuchElementException if no listed share has this
        // name.
        ShareableInfo created = shares.stream().filter(s -> "Field data".equals(s.getName())).findFirst().get();
        Shareable share = (Shareable) await(c -> created.fetch(c::responded));
        assertEquals(link, share.getLink());
        // The fetched share's licences arrive after the share itself, so poll until the list has a
        // first entry.
        assertEquals("Terms of use", ((Licence) poll(() -> share.getLicences().isEmpty() ? null
                : share.getLicences().get(0))).getName());
    }

    @Test
    void formRefusesAShareWithoutAName() throws Exception {
        // The form is built directly, with no dialog, to check validation alone.
        UploadShareForm form = new UploadShareForm(null, new NamespaceRef("/demo"));
        Node node = onFx(form::getNode);
        // With the name field empty the form is not ready.
        assertFalse(onFx(() -> form.validate().isReady()));
        onFx(() -> {
            ((TextField) editor(node, "Name")).setText("Named");
            ((TextField) editor(node, "Email")).setText("not an address");
            return null;
        });
        // A name alone is not enough: an email that is no address also blocks the form.
        assertFalse(onFx(() -> form.validate().isReady()));
        onFx(() -> {
            ((TextField) editor(node, "Email")).setText("guest@example.org");
            return null;
        });
        assertTrue(onFx(() -> form.validate().isReady()));
    }

    @Test
    void shareableCalls() throws Exception {
        // An upload share is given only a name before it is created.
        UploadShareable upload = new UploadShareable(new NamespaceRef("/demo"));
        upload.setName("calls");
        ShareableInfo info = (ShareableInfo) await(c -> upload.create(c::responded));
        // The membership check relies on how ShareableInfo compares with the listed entries.
        assertTrue(((List<ShareableInfo>) await(c -> new ShareableListRequest().fetchPage(0, 100, c::responded)))
                .contains(info));
        Shareable share = (Shareable) await(c -> info.fetch(c::responded));
        assertTrue(share.isEnabled());

        // These requests answer true to any reply: what they did shows in the share described anew.
        await(c -> share.disable(c::responded));
        // Each check fetches a new description, so it shows the server's state rather than the
        // held share object.
        assertFalse(described(info).isEnabled());
        await(c -> share.enable(c::responded));
        assertTrue(described(info).isEnabled());
        await(c -> share.updatePassword("secret", c::responded));
        assertTrue(described(info).isPasswordSet());
        await(c -> share.removePassword(c::responded));
        // Enabling and removing the password leave the share enabled and with no password.
        Shareable again = described(info);
        assertTrue(again.isEnabled());
        assertFalse(again.isPasswordSet());
        await(c -> share.destroy(c::responded));
        assertFalse(((List<ShareableInfo>) await(c -> new ShareableListRequest().fetchPage(0, 100, c::responded)))
                .contains(info));

        // A download job follows the same path: fetching it yields its info, and fetching that
        // yields the job.
        DownloadJob job = new DownloadJob(new NamespaceRef("/demo"));
        ShareableInfo made = (ShareableInfo) await(c -> job.fetch(c::responded));
        DownloadJob created = (DownloadJob) await(c -> made.fetch(c::responded));
        DownloadJob.downloadDoiFile(created, new ContentStream("text/plain", "10.1000/182"));
        // The DOI file appears after the job is described anew, so each round builds a fresh
        // "download" info from the id and fetches again until findDoiFile gives a file.
        SupplementalFile doi = poll(() -> ((DownloadJob) await(c -> new ShareableInfo(made.getId(), "download", null)
                .fetch(c::responded))).findDoiFile());
        assertEquals("doi.txt", doi.getName());
        // The file's content loads after the file itself, so wait until it is non-null.
        poll(() -> doi.getContent());
        assertEquals("10.1000/182", doi.getContent());
    }

    /** The text of the dialog that shows the link of the created share, once it shows. */
    private static Text shownLink() throws Exception {
        // lookupAll("Text") matches Text nodes under each scene's root. Windows with no scene are
        // skipped, and the null from orElse keeps poll trying until the dialog shows.
        return poll(() -> onFx(() -> Window.getWindows().stream().filter(w -> w.getScene() != null)
                .flatMap(w -> w.getScene().getRoot().lookupAll("Text").stream())
                .map(n -> (Text) n).filter(t -> t.getText().contains("/shareable/")).findFirst().orElse(null)));
    }

    /** The share as the program describes it anew. */
    private static Shareable described(ShareableInfo info) throws Exception {
        // A new "upload" info built from the id is fetched so the answer reflects the server now.
        return (Shareable) await(c -> new ShareableInfo(info.getId(), "upload", null).fetch(c::responded));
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
        // The dialog is waited for and closed, so it does not linger for other tests.
        Text shown = shownLink();
        onFx(() -> {
            ((Stage) shown.getScene().getWindow()).close();
            return null;
        });
        List<ShareableInfo> shares = (List) await(c -> new ShareableListRequest().fetchPage(0, 100, c::responded));
        ShareableInfo created = shares.stream().filter(s -> "Sized".equals(s.getName())).findFirst().get();
        // The field's 250 is kept in bytes: 250 × 1,000,000 = 250000000.
        assertEquals(250000000L, ((UploadShareable) await(c -> created.fetch(c::responded))).getMaxSize());
    }
}
