/*
 * Builds two process-wide security objects, key managers and a trust source, from the client
 * configuration on the first call to either getter. Both getters synchronize on the class and call
 * ensureInitialized, so both objects exist before either is returned and they are built only once.
 * The trust source uses defaultStore, which is aterm here, so by default both objects come from
 * the same configured store, each loaded separately.
 */
package arc.mf.client;

import app.asset.ClientConfiguration;
import app.asset.Dialogs;
import app.asset.KeyManagerProvider;
import app.asset.KeyStoreConfig;
import app.asset.KeyStoreTrustSource;
import arc.network.secure.KeyStoreManagerFactory;

public class SecurityRepositories {
    /**
     * Store kind behind the trust source; it is read only when the repositories are first built.
     */
    private static SecurityRepositories.KeyStore defaultStore = SecurityRepositories.KeyStore.ATERM;

    private static KeyManagerProvider atermRepository = null;
    private static KeyStoreTrustSource storeRepository = null;
    private static boolean initialized = false;

    public synchronized static KeyManagerProvider getAtermRepository() {
        ensureInitialized();
        return atermRepository;
    }

    public synchronized static KeyStoreTrustSource getStoreRepository() {
        ensureInitialized();
        return storeRepository;
    }

    /**
     * Called only from the synchronized getters, which make the check-then-set on initialized
     * atomic.
     */
    private static void ensureInitialized() {
        if (!initialized) {
            initAterm();
            initStore(defaultStore);
            initialized = true;
        }
    }

    private static void initAterm() {
        KeyStoreConfig atermStore = loadKeyStore(SecurityRepositories.KeyStore.ATERM);
        atermRepository = new KeyManagerProvider(atermStore);
    }

    /**
     * Each call reads a new ClientConfiguration and builds the locator for the requested kind; a
     * kind matching neither branch yields null.
     */
    private static KeyStoreConfig loadKeyStore(SecurityRepositories.KeyStore type) {
        ClientConfiguration config = new ClientConfiguration();
        KeyStoreConfigurationFactory factory = new KeyStoreConfigurationFactory(config);
        KeyStoreConfig store = null;

        if (type == SecurityRepositories.KeyStore.ATERM) {
            store = new KeyStoreManagerFactory().createKeyStore(factory.buildAtermConfig());
        } else if (type == SecurityRepositories.KeyStore.JAVA) {
            store = new KeyStoreManagerFactory().createKeyStore(factory.buildJavaConfig());
        }

        return store;
    }

    private static void initStore(SecurityRepositories.KeyStore type) {
        KeyStoreConfig store = null;
        switch (type) {
            case JAVA:
                store = loadKeyStore(SecurityRepositories.KeyStore.JAVA);
                break;
            case ATERM:
                store = loadKeyStore(SecurityRepositories.KeyStore.ATERM);
                break;
            // Not reached by either current constant; for any other kind the error is shown and
            // the trust source is built over a null store.
            default:
                Dialogs.showError(new Exception("Unsupported trust store type: " + type));
                break;
        }

        storeRepository = new KeyStoreTrustSource(store);
    }

    /**
     * The key stores the client can use.
     */
    enum KeyStore {
        ATERM, JAVA
    }

}
