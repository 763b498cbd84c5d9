package app.asset;

/**
 * How the TLS managers are used.
 */
public final class SslSupport {

    /**
     * Set by the system property "ssl.useDirectManagers".
     */
    private static final boolean directManagers = Boolean.getBoolean("ssl.useDirectManagers");

    private SslSupport() {
    }

    /**
     * Whether the key and trust managers of a key store are used as they are, without the wrappers
     * that force an alias and reject an empty trust store.
     */
    public static boolean useDirectManagers() {
        return directManagers;
    }
}
