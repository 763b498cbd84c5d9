package app.asset;

/**
 * Something whose children are listed a range at a time.
 */
public interface ChildSource {

    void list(long start, long nb, ListConsumer callback);
}
