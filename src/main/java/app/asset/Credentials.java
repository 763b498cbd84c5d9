package app.asset;

/**
 * What a logon is made with: the application, and the domain, user and password. Credentials made
 * here carry no token; token logons go through AbstractConnection.setTokenAuth.
 */
public class Credentials {
    private final String app;
    private final String domain;
    private final String user;
    private final String password;

    public Credentials(String app, String domain, String user, String password) {
        this.app = app;
        this.domain = domain;
        this.user = user;
        this.password = password;
    }

    public Credentials(Credentials other) {
        this(other.app, other.domain, other.user, other.password);
    }

    public String getApp() {
        return app;
    }

    public String getDomain() {
        return domain;
    }

    public String getUser() {
        return user;
    }

    public String getPassword() {
        return password;
    }

    /**
     * A domain without a user: the domain authenticates the caller by itself.
     */
    public boolean isDomainOnly() {
        return user == null;
    }

    public boolean isToken() {
        return false;
    }

    public String getTokenType() {
        return null;
    }

    public String getTokenValue() {
        return null;
    }

    public String getTokenPassword() {
        return null;
    }
}
