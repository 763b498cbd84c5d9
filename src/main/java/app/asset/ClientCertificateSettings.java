package app.asset;

/**
 * The certificate that the client presents to the server: whether it is used, the type of the
 * key store that holds it, and its password.
 */
public class ClientCertificateSettings {
    private final boolean enabled;
    private final String keyStoreType;
    private final String password;

    public ClientCertificateSettings(boolean enabled, String keyStoreType, String password) {
        this.enabled = enabled;
        this.keyStoreType = keyStoreType;
        this.password = password;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getKeyStoreType() {
        return keyStoreType;
    }

    public String getPassword() {
        return password;
    }
}
