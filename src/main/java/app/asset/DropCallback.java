package app.asset;

/**
 * Told whether a drop was taken.
 */
public interface DropCallback {

    void onResult(DropResult result);
}
