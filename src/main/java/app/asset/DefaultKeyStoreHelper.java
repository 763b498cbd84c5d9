/*
 * Builds the X509 key and trust managers for a KeyStore through the JSSE factories. Each method
 * takes the first manager of the X509 kind its factory returns, and turns any failure into
 * ExKeyStoreProblem.
 */
package app.asset;

import arc.network.secure.ExKeyStoreProblem;

import java.security.KeyStore;

import javax.net.ssl.KeyManager;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.TrustManager;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509KeyManager;
import javax.net.ssl.X509TrustManager;

/**
 * Makes the managers with the platform's default key and trust manager algorithms.
 */
public class DefaultKeyStoreHelper implements KeyStoreHelper {

    @Override
    public X509KeyManager createKeyManager(KeyStore keyStore, char[] password) {
        try {
            KeyManagerFactory factory = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            // A wrong password or an unreadable key store fails here and is rethrown with the
            // cause attached.
            factory.init(keyStore, password);
            for (KeyManager km : factory.getKeyManagers()) {
                if (km instanceof X509KeyManager) {
                    return (X509KeyManager) km;
                }
            }
        } catch (Exception e) {
            throw new ExKeyStoreProblem("Could not create the key manager", e);
        }
        // Reached only when the factory initialised but offered no X509KeyManager; this is thrown
        // outside the try, so it is not wrapped a second time.
        throw new ExKeyStoreProblem("No X509KeyManager available", null);
    }

    @Override
    public X509TrustManager createTrustManager(KeyStore keyStore) {
        try {
            TrustManagerFactory factory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            // A null key store makes the factory use the platform's default trust material.
            factory.init(keyStore);
            for (TrustManager tm : factory.getTrustManagers()) {
                if (tm instanceof X509TrustManager) {
                    return (X509TrustManager) tm;
                }
            }
        } catch (Exception e) {
            throw new ExKeyStoreProblem("Could not create the trust manager", e);
        }
        throw new ExKeyStoreProblem("No X509TrustManager available", null);
    }
}
