package app.asset;

/**
 * Receives the outcome of a logon.
 */
public interface LoginCallback {

    void onSuccess();

    void onFailure(String message);
}
