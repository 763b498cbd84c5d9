package app.asset;

/**
 * Something a user may do to an object, which an access check asks about.
 */
public interface Operation {
}
