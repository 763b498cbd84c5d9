package app.asset;

/**
 * Receives the object that a fetch, resolve or describe produced.
 */
public interface TypedCallback {

    void handle(Object value);
}
