/*
 * Turns the client configuration's "key-store" and "java-key-store" settings into trust store
 * locations. The aterm location is a file with a store type and a password; the Java location
 * carries only a password. Each build reads its setting element once. If the element is absent,
 * the build uses fixed defaults. If the element is present, each missing child value falls back
 * the same way through the private resolvers. readChildValue returns null both for a missing child
 * and for a failed lookup, so callers cannot tell the two apart.
 */
package arc.mf.client;

import app.asset.ClientConfiguration;
import app.asset.CopiedPassword;
import app.asset.Dialogs;
import app.asset.FileTrustStoreLocator;
import app.asset.JavaTrustStoreLocator;
import app.asset.PasswordHolder;
import app.asset.PasswordProvider;
import app.asset.TrustStoreLocation;
import app.asset.XmlElement;

import java.io.File;

public class KeyStoreConfigurationFactory {
    /**
     * Shared by every instance as the aterm password whenever the setting or its password child is
     * absent.
     */
    private static final PasswordProvider atermDefaultPassword = new PasswordHolder("password".toCharArray());
    private static final PasswordProvider javaDefaultPassword = new PasswordHolder("changeit".toCharArray());

    private final ClientConfiguration config;

    public KeyStoreConfigurationFactory(ClientConfiguration config) {
        this.config = config;
    }

    public TrustStoreLocation buildAtermConfig() {
        // With no element at all, the locator is built without a store type, over the "certs" file
        // from the configuration and the default password.
        XmlElement child = this.config.getSetting("key-store").getElement();
        if (child == null) {
            return new FileTrustStoreLocator(defaultCertsDir(), atermDefaultPassword, null);
        }
        // May be null when no "type" child exists; it is passed to the locator unchanged.
        String storeType = readChildValue(child, "type");
        File file = resolveFile(child);
        PasswordProvider password = resolveAtermPassword(child);
        return new FileTrustStoreLocator(storeType, file, password, null);
    }

    public TrustStoreLocation buildJavaConfig() {
        XmlElement child = this.config.getSetting("java-key-store").getElement();
        if (child == null) {
            return new JavaTrustStoreLocator(javaDefaultPassword);
        }
        PasswordProvider password = resolvePassword(child, SecurityRepositories.KeyStore.JAVA);
        return new JavaTrustStoreLocator(password);
    }

    private PasswordProvider resolveAtermPassword(XmlElement child) {
        return resolvePassword(child, SecurityRepositories.KeyStore.ATERM);
    }

    private PasswordProvider resolvePassword(XmlElement child, SecurityRepositories.KeyStore storeKind) {
        String raw = readChildValue(child, "password");
        if (raw == null) {
            if (storeKind == SecurityRepositories.KeyStore.ATERM) {
                return atermDefaultPassword;
            } else if (storeKind == SecurityRepositories.KeyStore.JAVA) {
                return javaDefaultPassword;
            }
        }
        // Reached when a password child exists; toCharArray hands the provider a new char array
        // holding the setting's text.
        return new CopiedPassword(raw.toCharArray());
    }

    private File resolveFile(XmlElement child) {
        String filePath = readChildValue(child, "file");
        if (filePath == null) {
            return defaultCertsDir();
        }
        return new File(filePath);
    }

    private File defaultCertsDir() {
        return this.config.getFile("certs");
    }

    private String readChildValue(XmlElement parentNode, String key) {
        try {
            XmlElement childNode = parentNode.element(key);
            if (childNode == null) {
                return null;
            }
            return childNode.value();
        } catch (Throwable ex) {
            Dialogs.reportError(ex);
            return null;
        }
    }
}
