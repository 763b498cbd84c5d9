package app.asset;

/**
 * Receives the parsed response of a service request; null when there was none.
 */
public interface ResponseCallback {

    void responded(Object response);
}
