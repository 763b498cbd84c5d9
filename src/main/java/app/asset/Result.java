package app.asset;

import java.io.IOException;
import java.io.InputStream;

/**
 * An archive opened for reading (SkippableSource.open): its entries, one after another.
 */
public interface Result {

    /**
     * Moves to the next entry; false when there is none left.
     */
    boolean next() throws IOException;

    /**
     * The path of the current entry in the archive, '/' separated.
     */
    String getName();

    boolean isDirectory();

    /**
     * The bytes of the current entry, up to its end. Closing the stream leaves the archive open.
     */
    InputStream getStream();

    /**
     * Closes the archive and the bytes it is read from.
     */
    void close() throws IOException;
}
