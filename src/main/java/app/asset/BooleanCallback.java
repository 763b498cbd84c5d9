package app.asset;

/**
 * Receives a yes/no outcome, such as whether a request succeeded or a dialog was confirmed.
 */
public interface BooleanCallback {

    void onResult(boolean value);
}
