package app.asset;

import java.security.KeyStore;

import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * Makes the key and trust managers of a key store.
 */
public interface KeyStoreHelper {
    /**
     * @param password the password of the store's keys
     */
    public X509KeyManager createKeyManager(KeyStore keyStore, char[] password);

    public X509TrustManager createTrustManager(KeyStore keyStore);
}
