package app.asset;

/**
 * A lookup in progress, such as whether an asset exists at a path. Cancelling it means its
 * answer is never delivered.
 */
public interface LookupTask {

    void cancel();
}
