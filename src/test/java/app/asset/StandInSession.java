package app.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;

import arc.mf.desktop.server.Transport;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Consumer;

import javafx.application.Platform;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Button;
import javafx.scene.control.Label;
import javafx.scene.control.Labeled;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Text;
import javafx.stage.Stage;
import javafx.stage.Window;

import org.junit.jupiter.api.extension.AfterAllCallback;
import org.junit.jupiter.api.extension.BeforeAllCallback;
import org.junit.jupiter.api.extension.ExtensionContext;

import standin.StandIn;

/**
 * What the tests against the stand-in server share. Registered on a test class, before its own
 * BeforeAll: the stand-in started in-process on free ports (http and https), the JavaFX toolkit
 * (the program's dialogs and alerts need it) and, unless signedOut, the sign-in through Session as
 * the seed data's user demo; after the class, the stand-in stops. Then the waits on a reply, on the
 * JavaFX thread and for a value, and the steps that several tests take.
 */
public final class StandInSession implements BeforeAllCallback, AfterAllCallback {
    private final Path data;
    private final boolean signIn;
    private StandIn standIn;

    /** The stand-in seeded from stubs/data.xml. */
    public StandInSession() {
        this(Path.of("stubs/data.xml"));
    }

    /** The stand-in seeded from the data file. */
    public StandInSession(Path data) {
        this(data, true);
    }

    private StandInSession(Path data, boolean signIn) {
        this.data = data;
        this.signIn = signIn;
    }

    /** The stand-in seeded from stubs/data.xml, not signed in to: the test signs in its own way. */
    public static StandInSession signedOut() {
        return new StandInSession(Path.of("stubs/data.xml"), false);
    }

    @Override
    public void beforeAll(ExtensionContext context) throws Exception {
        standIn = StandIn.start(0, 0, data);
        startFx();
        if (signIn) {
            logon(standIn.port());
        }
    }

    @Override
    public void afterAll(ExtensionContext context) {
        standIn.stop();
    }

    /** The port of the stand-in's http. */
    public int port() {
        return standIn.port();
    }

    /** The port of the stand-in's https. */
    public int httpsPort() {
        return standIn.httpsPort();
    }

    /** Stops the stand-in and starts it anew, on the same http port and from its data: its sessions are gone. */
    public void restart() throws Exception {
        standIn.stop();
        standIn = StandIn.start(standIn.port(), 0, data);
    }

    /** Starts the JavaFX toolkit once; the windows that the tests close do not end it. */
    public static void startFx() {
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
        Platform.setImplicitExit(false);
    }

    /** Signs in through Session as user demo of domain system to the stand-in on the port. */
    public static void logon(int port) throws Exception {
        CompletableFuture<String> done = new CompletableFuture<>();
        Session.logon(Transport.HTTP, "127.0.0.1", port, "demo", "demo", "system", null, new LoginCallback() {
            public void onSuccess() {
                done.complete("ok");
            }

            public void onFailure(String message) {
                done.complete(message);
            }
        });
        assertEquals("ok", done.get(30, TimeUnit.SECONDS));
    }

    /** As the program does once signed in: the registered services' permissions come from the server. */
    public static void syncPermissions() throws Exception {
        await(c -> RoleSync.sync(() -> c.responded(null)));
    }

    /**
     * Creates an asset in the namespace through asset.create, with the further arguments and the
     * content of the type given (each may be null); its id.
     */
    public static long createAsset(String namespace, String name, String type, String content, String args) throws Exception {
        XmlWriter w = Session.newServerRequest();
        w.add("namespace", namespace);
        w.add("name", name);
        w.add("type", type);
        if (args != null) {
            w.add(args);
        }
        AbstractConnection cxn = Session.createSession();
        try {
            Attachment input = content == null ? null : new Attachment(type, new StringSource(content, "UTF-8"), null);
            return cxn.call("asset.create", w.build(), input, null).getLongAt("id");
        } finally {
            cxn.disconnectGracefully();
        }
    }

    /** The showing window of the title, once it shows. */
    public static Stage window(String title) throws Exception {
        return poll(() -> onFx(() -> Window.getWindows().stream()
                .filter(w -> w instanceof Stage s && title.equals(s.getTitle()) && s.isShowing())
                .map(w -> (Stage) w).findFirst().orElse(null)));
    }

    /** The button of the text in the node or below it. */
    public static Button button(Node root, String text) {
        return (Button) root.lookupAll(".button").stream().filter(b -> b instanceof Button x && text.equals(x.getText()))
                .findFirst().orElseThrow(() -> new AssertionError("no button " + text));
    }

    /** Presses the window's button of the text, on the JavaFX thread. */
    public static void press(Stage stage, String text) throws Exception {
        onFx(() -> {
            button(stage.getScene().getRoot(), text).fire();
            return null;
        });
    }

    /** What the call hands its callback, within ten seconds. */
    public static Object await(Consumer<ResponseCallback> call) throws Exception {
        CompletableFuture<Object> result = new CompletableFuture<>();
        call.accept(result::complete);
        return result.get(10, TimeUnit.SECONDS);
    }

    /** The task's result, run on the JavaFX thread; what it throws is thrown here. */
    public static <T> T onFx(Callable<T> task) throws Exception {
        FutureTask<T> result = new FutureTask<>(task);
        Platform.runLater(result);
        try {
            return result.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw (Exception) e.getCause();
        }
    }

    /** The first value that is neither null nor false, within ten seconds. */
    public static <T> T poll(Callable<T> value) throws Exception {
        for (int i = 0; i < 100; i++) {
            T v = value.call();
            if (v != null && !Boolean.FALSE.equals(v)) {
                return v;
            }
            Thread.sleep(100);
        }
        throw new AssertionError("timed out");
    }

    /** The editor beside the label that starts with the text, in the form's grid. */
    public static Node editor(Node form, String label) {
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

    /** The texts that the node and those below it show. */
    public static List<String> texts(Node node) {
        List<String> out = new ArrayList<>();
        if (node instanceof Text t) {
            out.add(t.getText().trim());
        } else if (node instanceof Labeled l) {
            out.add(l.getText().trim());
        }
        if (node instanceof Parent p) {
            p.getChildrenUnmodifiable().forEach(c -> out.addAll(texts(c)));
        }
        return out;
    }
}
