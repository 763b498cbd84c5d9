package app.asset;

/**
 * Receives a fetched page; null for an empty one.
 */
public interface FetchHandler {

    void handle(Object result);
}
