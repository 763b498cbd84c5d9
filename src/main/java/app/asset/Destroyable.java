package app.asset;

/**
 * Something on the server that the user may destroy; the callback tells whether it went.
 */
public interface Destroyable {

    void destroy(BooleanCallback cb);
}
