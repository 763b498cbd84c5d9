/*
 * Tests the sign-in panel against a server started signed out, with a settings file written in
 * BeforeAll that holds one saved HTTP entry for the server's port. Each test builds a panel on the
 * JavaFX thread, fills fields found by lookup, fires Sign in and polls Session or the panel's
 * message until the outcome shows. The settings path reaches the program through a system
 * property, so it is set before any panel reads the configuration. Also covers the second-factor
 * countdown, saving a server entry, the disabled Sign in button, signing in again after a server
 * restart, and sign-in through a domain provider.
 */
package app.asset;

import static app.asset.StandInSession.onFx;
import static app.asset.StandInSession.poll;
import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.xml.XmlDoc;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javafx.scene.Parent;
import javafx.scene.Scene;
import javafx.scene.control.Button;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Label;
import javafx.scene.control.TextField;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;
import javafx.stage.Stage;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sign-in screen against the stand-in server started in-process, with the settings file in a
 * temporary folder that holds one saved server entry for the stand-in.
 */
class SessionLoginPanelTest {
    @RegisterExtension
    static final StandInSession session = StandInSession.signedOut();
    /**
     * Static, so that the BeforeAll can write the settings file into it once for the whole class.
     */
    @TempDir
    static Path dir;
    private static Path config;

    @BeforeAll
    static void start() throws Exception {
        config = dir.resolve("config.xml");
        // The port comes from the running server, so the saved entry matches it.
        Files.writeString(config, "<config><login><server><address>127.0.0.1</address><transport>HTTP</transport>"
                + "<domain>system</domain><user>demo</user><port>" + session.port() + "</port></server></login></config>");
        System.setProperty(AppConfig.FILE_PROPERTY, config.toString());
    }

    @Test
    void signInThenWrongPassword() throws Exception {
        SessionLoginPanel panel = onFx(SessionLoginPanelTest::newPanel);
        // The actor name is cleared so that the poll below can only pass on this sign-in.
        Session.actorName = null;
        onFx(() -> {
            server(panel, "system");
            submit(panel, "demo", "demo");
            return null;
        });
        // The actor name joins domain and user: system:demo.
        poll(() -> Session.isOnline() && "system:demo".equals(Session.getActorName()));
        // The form comes back once the result reached the panel.
        poll(() -> onFx(() -> !signIn(panel).isDisabled()));

        onFx(() -> {
            submit(panel, "demo", "wrong");
            return null;
        });
        // A wrong password shows Authentication failure, and Sign in is enabled again afterwards.
        poll(() -> onFx(() -> "Authentication failure".equals(panel.messageText.getText())));
        assertFalse(onFx(() -> signIn(panel).isDisabled()));
    }

    @Test
    void secondFactorCountsDownThenSignsIn() throws Exception {
        SessionLoginPanel panel = onFx(SessionLoginPanelTest::newPanel);
        Session.actorName = null;
        onFx(() -> {
            server(panel, "system");
            submit(panel, "second", "second");
            return null;
        });
        // The wait starts at the challenge's 60 seconds; the device approves after 5, counted down before then.
        poll(() -> onFx(() -> panel.messageText.getText().matches("Waiting for multi-factor approval: 5\\d seconds remaining.")));
        poll(() -> Session.isOnline() && "system:second".equals(Session.getActorName()));
    }

    @Test
    void savedServerRoundTrip() throws Exception {
        SessionLoginPanel first = onFx(SessionLoginPanelTest::newPanel);
        // A new panel takes host, port and domain from the saved entry.
        assertEquals("127.0.0.1", onFx(() -> first.getServerHost()));
        assertEquals(session.port(), onFx(() -> first.getPort()));
        assertEquals("system", onFx(() -> first.getDomain()));

        onFx(() -> {
            field(first, "UserField").setText("alice");
            first.saveServer();
            return null;
        });
        XmlElement saved = new XmlDoc().parse(Files.readString(config));
        // The count of 1 shows that saveServer replaced the saved entry rather than adding a
        // second one.
        assertEquals(1, saved.countNodes("login/server"));
        assertEquals("alice", saved.selectText("login/server/user"));
        assertEquals("HTTP", saved.selectText("login/server/transport"));

        SessionLoginPanel next = onFx(SessionLoginPanelTest::newPanel);
        // A new panel reads the saved user back.
        assertEquals("alice", onFx(() -> field(next, "UserField").getText()));
    }

    @Test
    void aPanelMadeWithAMessageShowsIt() throws Exception {
        SessionLoginPanel panel = onFx(() -> new SessionLoginPanel("Test", "Session expired", "/resources/images/login-logo.png"));
        assertEquals("Session expired", onFx(() -> panel.messageText.getText()));
    }

    @Test
    void signInDisabledWhileAFieldIsBlank() throws Exception {
        SessionLoginPanel panel = onFx(SessionLoginPanelTest::newPanel);
        onFx(() -> {
            field(panel, "UserField").setText("demo");
            panel.passwordField.setText("demo");
            // With every field filled, the key release makes Sign in enabled.
            assertTrue(release(panel, panel.passwordField));
            // Each field in turn is set to a single space, which must disable Sign in, and is
            // restored before the next field.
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
        Stage stage = onFx(() -> {
            Stage s = new Stage();
            s.setScene(new Scene(new Label("main window")));
            return s;
        });
        Parent main = onFx(() -> stage.getScene().getRoot());
        // The handler is set on Session; once the session is gone, the sign-in form replaces the
        // stage's root.
        LogonRetryHandler handler = new LogonRetryHandler(stage, "Test", "/resources/images/login-logo.png");
        Session.setRetryHandler(handler);
        try {
            // Signs in first so that the call below has a session to lose.
            StandInSession.logon(session.port());
            // The server restarts on its port: the session is gone.
            session.restart();

            List<Object> replies = new CopyOnWriteArrayList<>();
            new ServerCall("actor.self.describe").send(replies::add);
            poll(() -> onFx(() -> stage.getScene().getRoot() != main));
            // The call is held: no reply has arrived while the sign-in form stands in for the main
            // window's root.
            assertTrue(replies.isEmpty());
            onFx(() -> {
                Parent signIn = stage.getScene().getRoot();
                TextField password = (TextField) signIn.lookup("PasswordEntryField");
                assertEquals("demo", ((TextField) signIn.lookup("UserField")).getText());
                password.setText("demo");
                // Releasing Enter in the password field submits the form.
                password.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.ENTER, false, false, false, false));
                return null;
            });
            // After the new sign-in the main root comes back and the held call runs, and its reply
            // names the actor.
            poll(() -> onFx(() -> stage.getScene().getRoot() == main) && !replies.isEmpty());
            assertEquals("system:demo", ((XmlElement) replies.get(0)).selectText("actor/@name"));
        } finally {
            // Handler and listener are removed in finally so that later tests don't get the
            // sign-in form.
            Session.setRetryHandler(null);
            Session.removeListener(handler);
        }
    }

    /** Chooses http, the stand-in's address and port, and the domain. */
    @SuppressWarnings("unchecked")
    private static void server(SessionLoginPanel panel, String domain) {
        // By lookup order, the first ComboBox is taken as the transport and the second as the
        // host.
        List<?> combos = List.copyOf(panel.getRoot().lookupAll("ComboBox"));
        ((ComboBox<String>) combos.get(0)).setValue("http");
        ((ComboBox<String>) combos.get(1)).getEditor().setText("127.0.0.1");
        panel.portField.setValue(session.port());
        field(panel, "DomainField").setText(domain);
    }

    /** Types the user and password and presses Sign in. */
    private static void submit(SessionLoginPanel panel, String user, String password) {
        field(panel, "UserField").setText(user);
        panel.passwordField.setText(password);
        // The key release makes the panel check its fields again, so Sign in is enabled before it
        // is fired.
        release(panel, panel.passwordField);
        signIn(panel).fire();
    }

    private static SessionLoginPanel newPanel() {
        return new SessionLoginPanel("Test", null, "/resources/images/login-logo.png");
    }

    /**
     * Releases a key in the field, as typing does; returns whether Sign in is then enabled.
     */
    private static boolean release(SessionLoginPanel panel, TextField f) {
        // SHIFT only produces a release event to start the field check; it types nothing.
        f.fireEvent(new KeyEvent(KeyEvent.KEY_RELEASED, "", "", KeyCode.SHIFT, false, false, false, false));
        return !signIn(panel).isDisabled();
    }

    private static TextField field(SessionLoginPanel panel, String type) {
        return (TextField) panel.getRoot().lookup(type);
    }

    private static Button signIn(SessionLoginPanel panel) {
        // The first Button the lookup finds is taken as Sign in.
        return (Button) panel.getRoot().lookup("Button");
    }

    @Test
    void signInThroughTheDomainsProvider() throws Exception {
        SessionLoginPanel panel = onFx(SessionLoginPanelTest::newPanel);
        Session.actorName = null;
        onFx(() -> {
            server(panel, "directory");
            panel.loadProviders(null);
            return null;
        });
        // Waits until the provider box shows and has a provider selected.
        poll(() -> onFx(() -> panel.providerBox.isVisible() && panel.providerBox.getValue() != null));
        onFx(() -> {
            submit(panel, "guest", "guest");
            return null;
        });
        // With a provider, the actor name joins domain, provider and user.
        poll(() -> Session.isOnline() && "directory:ldap:guest".equals(Session.getActorName()));
        // The server entry is saved before the form comes back: nothing writes the settings file later.
        poll(() -> onFx(() -> !signIn(panel).isDisabled()));
    }
}

