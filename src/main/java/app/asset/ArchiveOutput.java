package app.asset;

import java.io.IOException;
import java.io.InputStream;

/**
 * An archive being written: entries are added one after another, then the archive is closed.
 */
public interface ArchiveOutput {

    /**
     * Adds an entry at the given path ('/' separated) holding the bytes of in, read to its end.
     */
    void add(String name, InputStream in) throws IOException;

    /**
     * Finishes the archive and closes the stream it is written to.
     */
    void close() throws IOException;
}
