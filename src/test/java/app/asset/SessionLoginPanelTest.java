package app.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;
import static org.junit.jupiter.api.Assertions.fail;

import arc.mf.desktop.server.Transport;
import arc.xml.XmlDoc;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import javafx.application.Platform;
import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import standin.StandIn;

/**
 * The sign-in screen against the stand-in server started in-process, with the settings file in a
 * temporary folder that holds one saved server entry for the stand-in.
 */
class SessionLoginPanelTest {
    private static StandIn standIn;
    @TempDir
    static Path dir;
    private static Path config;

    @BeforeAll
    static void start() throws Exception {
        standIn = StandIn.start(0, Path.of("stubs/data.xml"));
        config = dir.resolve("config.xml");
        Files.writeString(config, "<config><login><server><address>127.0.0.1</address><transport>HTTP</transport>"
                + "<domain>system</domain><user>demo</user><port>" + standIn.port() + "</port></server></login></config>");
        System.setProperty(AppConfig.FILE_PROPERTY, config.toString());
        try {
            Platform.startup(() -> {
            });
        } catch (IllegalStateException alreadyStarted) {
        }
    }

    @AfterAll
    static void stop() {
        standIn.stop();
    }

    @Test
    void signInThenWrongPassword() throws Exception {
        SessionLoginPanel panel = fx(SessionLoginPanelTest::newPanel);
        Session.actorName = null;
        fx(() -> {
            List<?> combos = List.copyOf(panel.getRoot().lookupAll("ComboBox"));
            ((ComboBox<String>) combos.get(0)).setValue("http");
            ((ComboBox<String>) combos.get(1)).getEditor().setText("127.0.0.1");
            panel.portField.setValue(standIn.port());
            field(panel, "DomainField").setText("system");
            field(panel, "UserField").setText("demo");
            panel.passwordField.setText("demo");
            release(panel, panel.passwordField);
            signIn(panel).fire();
            return null;
        });
        await(() -> Session.isOnline() && "system:demo".equals(Session.getActorName()));
        // The form comes back once the result reached the panel.
        await(() -> fx(() -> !signIn(panel).isDisabled()));

        fx(() -> {
            panel.passwordField.setText("wrong");
            release(panel, panel.passwordField);
            signIn(panel).fire();
            return null;
        });
        await(() -> fx(() -> "Authentication failure".equals(panel.messageText.getText())));
        assertFalse(fx(() -> signIn(panel).isDisabled()));
    }

    @Test
    void savedServerRoundTrip() throws Exception {
        SessionLoginPanel first = fx(SessionLoginPanelTest::newPanel);
        assertEquals("127.0.0.1", fx(() -> first.getServerHost()));
        assertEquals(standIn.port(), fx(() -> first.getPort()));
        assertEquals("system", fx(() -> first.getDomain()));

        fx(() -> {
            field(first, "UserField").setText("alice");
            first.saveServer();
            return null;
        });
        XmlElement saved = new XmlDoc().parse(Files.readString(config));
        assertEquals(1, saved.countNodes("login/server"));
        assertEquals("alice", saved.selectText("login/server/user"));
        assertEquals("HTTP", saved.selectText("login/server/transport"));

        SessionLoginPanel next = fx(SessionLoginPanelTest::newPanel);
        assertEquals("alice", fx(() -> field(next, "UserField").getText()));
    }

    @Test
    void signInDisabledWhileAFieldIsBlank() throws Exception {
        SessionLoginPanel panel = fx(SessionLoginPanelTest::newPanel);
        fx(() -> {
            field(panel, "UserField").setText("demo");
            panel.passwordField.setText("demo");
            assertTrue(release(panel, panel.passwordField));
            for (String type : new String[] { "DomainField", "UserField", "PasswordEntryField", "PortField" }) {
                TextField f = field(panel, type);
                String text = f.getText();
                f.setText(" ");
                assertFalse(release(panel, f), type);
                f.setText(text);
            }
            assertTrue(release(panel, panel.passwordField));
            return null;
        });
    }

    @Test
    void expiredSessionSignsInAgainAndRunsTheCall() throws Exception {
        Stage stage = fx(() -> {
            Stage s = new Stage();
            s.setScene(new Scene(new Label("main window")));
            return s;
        });
        Parent main = fx(() -> stage.getScene().getRoot());
        LogonRetryHandler handler = new LogonRetryHandler(stage, "Test", "/resources/images/login-logo.png");
        Session.setRetryHandler(handler);
        try {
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
            // The server restarts on its port: the session is gone.
            standIn.stop();
            standIn = StandIn.start(standIn.port(), Path.of("stubs/data.xml"));

            List<Object> replies = new CopyOnWriteArrayList<>();
            new ServerCall("actor.self.describe").send(replies::add);
            await(() -> fx(() -> stage.getScene().getRoot() != main));
            assertTrue(replies.isEmpty());
            fx(() -> {
                Parent signIn = stage.getScene().getRoot();
                TextField password = (TextField) signIn.lookup("PasswordEntryField");
                assertEquals("demo", ((TextField) signIn.lookup("UserField")).getText());
                password.setText("demo");
                password.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
                return null;
            });
            await(() -> fx(() -> stage.getScene().getRoot() == main) && !replies.isEmpty());
            assertEquals("system:demo", ((XmlElement) replies.get(0)).selectText("actor/@name"));
        } finally {
            Session.setRetryHandler(null);
            Session.removeListener(handler);
        }
    }

    private static SessionLoginPanel newPanel() {
        return new SessionLoginPanel("Test", null, "/resources/images/login-logo.png");
    }

    /**
     * Releases a key in the field, as typing does; returns whether Sign in is then enabled.
     */
    private static boolean release(SessionLoginPanel panel, TextField f) {
        f.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.SHIFT, false, false, false, false));
        return !signIn(panel).isDisabled();
    }

    private static TextField field(SessionLoginPanel panel, String type) {
        return (TextField) panel.getRoot().lookup(type);
    }

    private static Button signIn(SessionLoginPanel panel) {
        return (Button) panel.getRoot().lookup("Button");
    }

    private static <T> T fx(Callable<T> c) throws Exception {
        FutureTask<T> task = new FutureTask<>(c);
        Platform.runLater(task);
        try {
            return task.get(10, TimeUnit.SECONDS);
        } catch (ExecutionException e) {
            if (e.getCause() instanceof Error error) {
                throw error;
            }
            throw (Exception) e.getCause();
        }
    }

    private static void await(Callable<Boolean> condition) throws Exception {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                fail("timed out");
            }
            Thread.sleep(50);
        }
    }
    @Test
    void signInThroughTheDomainsProvider() throws Exception {
        SessionLoginPanel panel = fx(SessionLoginPanelTest::newPanel);
        Session.actorName = null;
        fx(() -> {
            List<?> combos = List.copyOf(panel.getRoot().lookupAll("ComboBox"));
            ((ComboBox<String>) combos.get(0)).setValue("http");
            ((ComboBox<String>) combos.get(1)).getEditor().setText("127.0.0.1");
            panel.portField.setValue(standIn.port());
            field(panel, "DomainField").setText("directory");
            panel.loadProviders(null);
            return null;
        });
        await(() -> fx(() -> panel.providerBox.isVisible() && panel.providerBox.getValue() != null));
        fx(() -> {
            field(panel, "UserField").setText("guest");
            panel.passwordField.setText("guest");
            release(panel, panel.passwordField);
            signIn(panel).fire();
            return null;
        });
        await(() -> Session.isOnline() && "directory:ldap:guest".equals(Session.getActorName()));
    }
}

