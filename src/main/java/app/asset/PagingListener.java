package app.asset;

/**
 * Told which page a paging control asks for, by the position of its first item (zero-based).
 */
public interface PagingListener {

    void onPage(long firstItem);
}
