package app.asset;

import static app.asset.UploadShareTest.onFx;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;

import arc.mf.desktop.server.Transport;
import arc.mf.dtype.StringType;
import arc.mf.model.asset.model.AssetModel;

import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.control.TextField;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

import standin.StandIn;

/**
 * The create-collection dialog's content against the stand-in server started in-process.
 */
class CollectionEditDialogTest {
    private static StandIn standIn;

    @BeforeAll
    static void signIn() throws Exception {
        standIn = StandIn.start(0, Path.of("stubs/data.xml"));
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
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
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    void okCreatesTheCollection() throws Exception {
        CollectionEditDialog dialog = onFx(() -> new CollectionEditDialog(new NamespaceRef("/demo"), null, null, null));
        onFx(() -> {
            dialog.nameField.setText("projects");
            return null;
        });
        CompletableFuture<Boolean> saved = new CompletableFuture<>();
        dialog.onOk(saved::complete);
        assertEquals(true, saved.get(10, TimeUnit.SECONDS));
        CompletableFuture<Object> exists = new CompletableFuture<>();
        new AssetExists("/demo/projects").send(exists::complete);
        assertEquals(true, exists.get(10, TimeUnit.SECONDS));
    }

    @Test
    void aMetadataValueReachesTheCreatedAsset() throws Exception {
        CompletableFuture<Object> model = new CompletableFuture<>();
        new AssetModelRef("demo").fetch(model::complete);
        DocType project = (DocType) ((AssetModel) model.get(10, TimeUnit.SECONDS)).getEntities().get(0);
        CompletableFuture<Object> content = new CompletableFuture<>();
        new CreateCollectionDialog(null, new NamespaceRef("/projects")).createCollection(project, content::complete);
        CollectionEditDialog dialog = (CollectionEditDialog) content.get(10, TimeUnit.SECONDS);
        onFx(() -> {
            dialog.nameField.setText("alpha");
            ((TextField) dialog.metadataEditor.getComponent().lookup(".text-field")).setText("Kick-off");
            return null;
        });
        CompletableFuture<Boolean> saved = new CompletableFuture<>();
        dialog.onOk(saved::complete);
        assertEquals(true, saved.get(10, TimeUnit.SECONDS));
        XmlWriter q = Session.newServerRequest();
        q.add("where", "namespace='/projects'");
        AbstractConnection cxn = Session.createSession();
        try {
            XmlWriter w = Session.newServerRequest();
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
        for (int i = 0; i < 100 && !result.isDone(); i++) {
            Thread.sleep(100);
        }
        assertEquals("A collection already exists with that name", result.getSourceName());
    }

    @Test
    void anEmptyRequiredNameKeepsOkDisabled() throws Exception {
        CollectionEditDialog dialog = onFx(() -> new CollectionEditDialog(new NamespaceRef("/demo"), null, null, null));
        assertFalse(onFx(() -> dialog.validate().isReady()));
    }

}
