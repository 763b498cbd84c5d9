package app.asset;

/**
 * Something a task keeps open while it runs and closes when it ends.
 */
public interface CloseableEntry {

    void close();
}
