package app.asset;

/**
 * Authenticates requests with a token instead of a session: the token's type, its value (user)
 * and the application it was issued to (domain).
 */
public interface Identity {

    String getType();

    String getUser();

    String getDomain();
}
