package app.asset;

/**
 * Receives a number, such as the id of a started job; null when there is none.
 */
public interface LongCallback {

    void onResult(Long value);
}
