package app.asset;

/**
 * Receives the result of an operation, such as the dialog or task that it built.
 */
public interface ResultCallback {

    void accept(Object result);
}
