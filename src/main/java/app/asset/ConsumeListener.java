package app.asset;

import arc.exception.TransientFailure;
import arc.mf.client.ServerClient.ExNotConnected;
import arc.mf.client.util.CsumMismatchException;

import java.io.IOException;

/**
 * Takes each object that file matching produces.
 */
public interface ConsumeListener {

    /**
     * Called once no more objects follow.
     */
    void finish() throws IOException;

    boolean consume(FileMatcher construct, String objectPath, MetadataEntry metadata, ArchiveEntry entry)
            throws TransientFailure, ExNotConnected, CsumMismatchException, IOException;
}
