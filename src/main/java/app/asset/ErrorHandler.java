package app.asset;

/**
 * Receives errors that are reported by message rather than thrown.
 */
public interface ErrorHandler {

    void onError(String message, Throwable t);
}
