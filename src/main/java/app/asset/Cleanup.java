package app.asset;

/**
 * Something a task releases when it ends.
 */
public interface Cleanup {

    void release();
}
