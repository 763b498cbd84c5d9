package app.asset;

import static app.asset.StandInSession.await;
import static app.asset.StandInSession.button;
import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static app.asset.StandInSession.window;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.gui.dialog.DialogProperties;
import arc.mf.dtype.StringType;
import arc.mf.model.asset.model.AssetModel;

import javafx.scene.control.Button;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;

/**
 * The create-collection dialog's content against the stand-in server started in-process.
 */
class CollectionEditDialogTest {
    /**
     * Static, so every test in the class shares one session.
     */
    @RegisterExtension
    static final StandInSession session = new StandInSession();

    @Test
    void okCreatesTheCollection() throws Exception {
        CollectionEditDialog dialog = onFx(() -> new CollectionEditDialog(new NamespaceRef("/demo"), null, null, null));
        // The field is changed on the JavaFX thread, and null is returned because onFx needs a
        // value.
        onFx(() -> {
            dialog.nameField.setText("projects");
            return null;
        });
        // onOk answers through its callback; true here means the create request succeeded, and the
        // next line checks with the server that the asset exists.
        assertEquals(true, await(c -> dialog.onOk(c::responded)));
        assertEquals(true, await(c -> new AssetExists("/demo/projects").send(c)));
    }

    @Test
    void aMetadataValueReachesTheCreatedAsset() throws Exception {
        // The first entity of the "demo" asset model is the document type used for the
        // collection's metadata.
        DocType project = (DocType) ((AssetModel) await(c -> new AssetModelRef("demo").fetch(c::responded))).getEntities().get(0);
        // createCollection passes the dialog it builds to the callback, so await returns it.
        CollectionEditDialog dialog = (CollectionEditDialog) await(c -> new CreateCollectionDialog(null, new NamespaceRef("/projects"))
                .createCollection(project, c::responded));
        onFx(() -> {
            dialog.nameField.setText("alpha");
            ((TextField) dialog.metadataEditor.getComponent().lookup(".text-field")).setText("Kick-off");
            return null;
        });
        assertEquals(true, await(c -> dialog.onOk(c::responded)));
        XmlWriter q = Session.newServerRequest();
        q.add("where", "namespace='/projects'");
        AbstractConnection cxn = Session.createSession();
        try {
            XmlWriter w = Session.newServerRequest();
            // The id is read from the asset.query result for /projects, which the test expects to
            // hold only the new collection.
            w.add("id", cxn.call("asset.query", q.build()).getValue("id"));
            assertEquals("Kick-off", cxn.call("asset.get", w.build()).getValue("asset/meta/demo:note/text"));
        } finally {
            cxn.disconnectGracefully();
        }
    }

    @Test
    void aNameThatExistsIsRefused() throws Exception {
        CollectionEditDialog dialog = onFx(() -> new CollectionEditDialog(new NamespaceRef("/demo"), null, null, null));
        FormItem2 typed = new FormItem2("Name", new StringType(20), null);
        typed.setText("readme.txt");
        ValidationResult result = new ValidationResult(typed, 1);
        new NameValidator(dialog).validate(typed, result);
        // The validator answers asynchronously, so the test polls until the result is done, then
        // reads its message from getSourceName.
        poll(result::isDone);
        assertEquals("A collection already exists with that name", result.getSourceName());
    }

    @Test
    void anEmptyRequiredNameKeepsOkDisabled() throws Exception {
        CollectionEditDialog dialog = onFx(() -> new CollectionEditDialog(new NamespaceRef("/demo"), null, null, null));
        // A new dialog with an empty name is not ready.
        assertFalse(onFx(() -> dialog.validate().isReady()));
        TextField name = (TextField) dialog.getNode().lookup(".text-field");
        ConfigSource cleared = onFx(() -> {
            // Typing a value and then clearing it leaves the field edited but empty, which should
            // give the "Name is required" message.
            name.setText("x");
            name.setText("");
            return dialog.validate();
        });
        assertFalse(cleared.isReady());
        assertEquals("Name is required", cleared.getSourceName());
    }

    @Test
    void okStaysDisabledWhileItsRequestRuns() throws Exception {
        CollectionEditDialog dialog = onFx(() -> new CollectionEditDialog(new NamespaceRef("/demo"), null, null, null));
        // The dialog is opened in a real window so that it has an OK button to check.
        DialogProperties properties = new DialogProperties("Pending collection", dialog);
        // The OK handler does nothing, so the request OK starts never finishes.
        properties.setOkHandler(c -> { });
        DialogOpener.open(properties);
        Button ok = button(window("Pending collection").getScene().getRoot(), "OK");
        TextField name = (TextField) dialog.getNode().lookup(".text-field");
        onFx(() -> { name.setText("first"); return null; });
        // Waits until the first name has been validated and OK is enabled.
        poll(() -> onFx(() -> !ok.isDisabled()));
        // OK is fired and the name changed in the same JavaFX task, so "second" is validated while
        // the OK request is still running.
        onFx(() -> { ok.fire(); name.setText("second"); return null; });
        poll(() -> onFx(() -> dialog.validate().isReady()));
        // The dialog validates as ready, yet OK must stay disabled because the earlier request is
        // still running.
        assertTrue(onFx(ok::isDisabled));
    }

}
