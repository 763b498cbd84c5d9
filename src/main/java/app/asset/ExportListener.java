package app.asset;

import arc.mf.client.ServerClient;

import java.io.IOException;

/**
 * Follows an export from its beginning to its end.
 */
public interface ExportListener {

    void beginTask() throws ServerClient.ExNotConnected, IOException;

    /**
     * Tells of bytes written, or else of assets (units) done.
     */
    void updateProgress(long bytesRead, long unitsProcessed) throws ServerClient.ExNotConnected, IOException;

    void endTask() throws ServerClient.ExNotConnected, IOException;
}
