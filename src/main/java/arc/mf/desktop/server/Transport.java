package arc.mf.desktop.server;

/**
 * How the client reaches the server: plain HTTP, or HTTP over TLS.
 */
public enum Transport {

    HTTP(80, false),
    HTTPS(443, true);

    private final int defaultPort;
    private final boolean encrypt;

    Transport(int defaultPort, boolean encrypt) {
        this.defaultPort = defaultPort;
        this.encrypt = encrypt;
    }

    public int defaultPort() {
        return defaultPort;
    }

    /**
     * Whether the connection is encrypted.
     */
    public boolean encrypt() {
        return encrypt;
    }

    /**
     * The transport of the given name, ignoring case, or null for any other name.
     */
    public static Transport transport(String name) {
        for (Transport t : values()) {
            if (t.name().equalsIgnoreCase(name)) {
                return t;
            }
        }
        return null;
    }
}
