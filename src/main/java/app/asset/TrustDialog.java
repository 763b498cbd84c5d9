package app.asset;

import java.security.MessageDigest;
import java.security.cert.CertificateEncodingException;
import java.security.cert.X509Certificate;
import java.security.NoSuchAlgorithmException;
import java.util.HexFormat;
import java.util.List;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;

/**
 * Asks the user whether to trust the server's certificate, once its chain has passed the trust
 * store, unless the saved entry of that server (as LoginPanel saves it) says always to trust it.
 * The answer holds for every later connection to this server: a no rejects the chain and so fails
 * the connection.
 */
public class TrustDialog implements TrustChecker {
    private final String host;
    /** The user's answer, null until asked. */
    private Boolean trusted;

    public TrustDialog(String host) {
        this.host = host;
    }

    /**
     * The client checks no clients.
     */
    @Override
    public void checkClient(X509Certificate[] certChain, String authType) {
    }

    /**
     * Waits, on the calling thread, for the user's answer on the JavaFX thread.
     */
    @Override
    public synchronized void checkServer(X509Certificate[] certChain, String authType) {
        if (trusted == null) {
            if (isAlwaysTrusted()) {
                return;
            }
            boolean[] yes = new boolean[1];
            UiThread.run(() -> yes[0] = ask(certChain[0]));
            trusted = yes[0];
        }
        if (!trusted) {
            throw new SecurityException("The certificate of " + host + " was not trusted");
        }
    }

    private boolean isAlwaysTrusted() {
        XmlElement login = AppConfig.getConfig().findNode("login");
        List servers = login == null ? null : login.selectFiltered("server", new ServerFactory(null));
        if (servers != null) {
            for (Object server : servers) {
                if (((ServerConfig) server).address.equals(host)) {
                    return ((ServerConfig) server).alwaysTrustServer;
                }
            }
        }
        return false;
    }

    private boolean ask(X509Certificate cert) {
        Alert alert = new Alert(AlertType.CONFIRMATION, describe(cert), ButtonType.YES, ButtonType.NO);
        alert.setTitle("Trust server");
        alert.setHeaderText("Do you trust the certificate of " + host + "?");
        return alert.showAndWait().orElse(ButtonType.NO) == ButtonType.YES;
    }

    private static String describe(X509Certificate cert) {
        String fingerprint;
        try {
            byte[] digest = MessageDigest.getInstance("SHA-256").digest(cert.getEncoded());
            fingerprint = HexFormat.ofDelimiter(":").withUpperCase().formatHex(digest);
        } catch (CertificateEncodingException | NoSuchAlgorithmException e) {
            fingerprint = e.toString();
        }
        return "Subject: " + cert.getSubjectX500Principal().getName()
                + "\nIssuer: " + cert.getIssuerX500Principal().getName()
                + "\nValid until: " + cert.getNotAfter()
                + "\nSHA-256: " + fingerprint;
    }
}
