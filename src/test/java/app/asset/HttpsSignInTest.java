/*
 * Builds a client trust store that holds only the server's certificate and names it in the app
 * configuration, then signs in over HTTPS and answers the trust dialog. A CompletableFuture is
 * completed by the login callback with either "signed in" or the failure message, so both outcomes
 * can be compared. The trust store has to be in place in BeforeAll, before any test signs in.
 */
package app.asset;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import arc.mf.client.RemoteServer;
import arc.mf.desktop.server.Transport;
import arc.network.transport.TransportLayer;

import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.KeyStore;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;

import javafx.scene.control.Button;
import javafx.scene.control.ButtonType;
import javafx.scene.control.DialogPane;

import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.extension.RegisterExtension;
import org.junit.jupiter.api.io.TempDir;

/**
 * Signs in over https to the stand-in, whose certificate the client's trust store holds: the user
 * is asked whether to trust it, and the answer decides the sign-in.
 */
class HttpsSignInTest {
    /**
     * signedOut starts the server without signing in, so each test calls Session.logon itself.
     */
    @RegisterExtension
    static final StandInSession session = StandInSession.signedOut();

    @BeforeAll
    static void trustStore(@TempDir Path dir) throws Exception {
        // The client's trust store: the stand-in's certificate, in the file its key-store setting names.
        KeyStore server = KeyStore.getInstance("PKCS12");
        // The server's own PKCS12 key store is loaded only to read its certificate entry.
        try (InputStream in = Files.newInputStream(Path.of("stubs/standin.p12"))) {
            server.load(in, "standin".toCharArray());
        }
        KeyStore certs = KeyStore.getInstance("PKCS12");
        // Loading with a null stream creates an empty key store, which must be done before an
        // entry can be set.
        certs.load(null, null);
        certs.setCertificateEntry("standin", server.getCertificate("standin"));
        Path file = dir.resolve("certs");
        try (OutputStream out = new FileOutputStream(file.toFile())) {
            certs.store(out, "secret".toCharArray());
        }
        // The key-store element names the trust-store file and its password in the configuration.
        XmlElement keyStore = new XmlElement("key-store");
        keyStore.addChild(new XmlElement("file", file.toString()));
        keyStore.addChild(new XmlElement("password", "secret"));
        AppConfig.getConfig().addChild(keyStore);
    }

    @Test
    void trustedCertificateSignsIn() throws Exception {
        CompletableFuture<String> result = signIn();
        // The trust dialog shows after logon starts; the sign-in only completes once it is
        // answered.
        answer(ButtonType.YES);
        assertEquals("signed in", result.get(30, TimeUnit.SECONDS));

        // A saved server entry that always trusts the server is not asked about again.
        XmlElement login = new XmlElement("login");
        // This saved entry for the same host, transport and port is added to the configuration,
        // and the second sign-in below answers no dialog, so it must complete within 30 seconds on
        // its own.
        new ServerConfig("127.0.0.1", "HTTPS", session.httpsPort(), false, false, true, "system", "demo", null).toXml(login);
        AppConfig.getConfig().addChild(login);
        try {
            assertEquals("signed in", signIn().get(30, TimeUnit.SECONDS));
        } finally {
            // The entry is removed in finally so later tests sharing the configuration don't see
            // it.
            AppConfig.getConfig().removeChild(login);
        }
    }

    @Test
    void refusedCertificateFailsSignIn() throws Exception {
        CompletableFuture<String> result = signIn();
        // Refusing the certificate makes onFailure deliver a message that names the host.
        answer(ButtonType.NO);
        String message = result.get(30, TimeUnit.SECONDS);
        assertTrue(message.contains("The certificate of 127.0.0.1 was not trusted"), message);
    }

    @Test
    void certificateOfAnotherHostIsRefused() throws Exception {
        // The trusted certificate names 127.0.0.1 and localhost, not the name the server is reached by.
        InetAddress other = InetAddress.getByAddress("other.example", new byte[] {127, 0, 0, 1});
        assertThrows(TransportLayer.ExConnect.class, () -> TransportLayers.DEFAULT.connect(other, session.httpsPort(),
                null, 0, true, RemoteServer.createSslContext(true, null, null), 10000));
    }

    private static CompletableFuture<String> signIn() {
        CompletableFuture<String> result = new CompletableFuture<>();
        // Both callbacks complete the future, so a failure shows up as its message instead of as a
        // timeout.
        Session.logon(Transport.HTTPS, "127.0.0.1", session.httpsPort(), "demo", "demo", "system", null, new LoginCallback() {
            @Override
            public void onSuccess() {
                result.complete("signed in");
            }

            @Override
            public void onFailure(String message) {
                result.complete(message);
            }
        });
        return result;
    }

    /** Presses the button of the trust dialog once it shows. */
    private static void answer(ButtonType button) throws Exception {
        // window polls until the titled dialog shows, so answer can be called right after signIn.
        DialogPane dialog = (DialogPane) StandInSession.window("Trust server").getScene().getRoot();
        StandInSession.onFx(() -> {
            ((Button) dialog.lookupButton(button)).fire();
            return null;
        });
    }
}
