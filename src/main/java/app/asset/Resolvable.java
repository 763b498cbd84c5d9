package app.asset;

/**
 * Something the server describes on request.
 */
public interface Resolvable {
}
