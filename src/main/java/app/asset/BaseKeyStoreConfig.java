package app.asset;

import arc.network.secure.ExKeyStoreProblem;

import java.security.KeyStore;
import java.security.KeyStoreException;
import java.util.Enumeration;

import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * A KeyStoreConfig over the store that the subclass opens: its managers are made once, on first
 * use, and its keys are read with the subclass's password.
 */
public abstract class BaseKeyStoreConfig implements KeyStoreConfig {
    private final KeyStoreHelper helper = new DefaultKeyStoreHelper();
    private X509KeyManager keyManager;
    private X509TrustManager trustManager;

    /**
     * @return the password of the store and its keys, or null for none
     */
    protected abstract PasswordProvider getPasswordProvider();

    @Override
    public synchronized X509KeyManager getKeyManager() {
        if (keyManager == null) {
            keyManager = helper.createKeyManager(getKeyStore(), getPassword());
        }
        return keyManager;
    }

    @Override
    public synchronized X509TrustManager getTrustManager() {
        if (trustManager == null) {
            trustManager = helper.createTrustManager(getKeyStore());
        }
        return trustManager;
    }

    @Override
    public Enumeration getAliases() {
        try {
            return getKeyStore().aliases();
        } catch (KeyStoreException e) {
            throw new ExKeyStoreProblem("Could not list the KeyStore", e);
        }
    }

    @Override
    public boolean isEmpty() {
        try {
            return getKeyStore().size() == 0;
        } catch (KeyStoreException e) {
            throw new ExKeyStoreProblem("Could not list the KeyStore", e);
        }
    }

    /**
     * A trusted certificate is read without a password, a key with the store's password.
     */
    @Override
    public KeyStore.Entry getEntry(String alias) {
        try {
            KeyStore keyStore = getKeyStore();
            if (keyStore.isCertificateEntry(alias)) {
                return keyStore.getEntry(alias, null);
            }
            return keyStore.getEntry(alias, new KeyStore.PasswordProtection(getPassword()));
        } catch (Exception e) {
            throw new ExKeyStoreProblem("Could not read KeyStore entry " + alias, e);
        }
    }

    private char[] getPassword() {
        return getPasswordProvider() == null ? null : getPasswordProvider().getPassword();
    }
}
