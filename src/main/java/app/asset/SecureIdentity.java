package app.asset;

/**
 * The token of an I/O job, with which a cluster node session authenticates.
 */
public class SecureIdentity implements Identity {
    private final String token;

    public SecureIdentity(String token) {
        this.token = token;
    }

    @Override
    public String getType() {
        return "secure";
    }

    @Override
    public String getUser() {
        return token;
    }

    @Override
    public String getDomain() {
        return null;
    }
}
