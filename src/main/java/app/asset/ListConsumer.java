package app.asset;

import java.util.List;

/**
 * Receives one page of a listing: the requested range, the size of the whole listing and the
 * items of the page.
 */
public interface ListConsumer {

    void accept(long start, long end, long total, List items);
}
