package app.asset;

import arc.mf.client.ServerClient;

import java.io.IOException;

/**
 * Exports assets, one call each, from the server into an output.
 */
public interface ExportTask {

    /**
     * @return whether the asset was written
     */
    boolean exportAsset(ExportContext context, AssetRef object, ExportPolicy policy, OutputWriter writer)
            throws ServerClient.ExNotConnected, IOException;

    /**
     * Whether the server has the named metadata transform profile.
     */
    boolean hasTransformProvider(String providerName) throws ServerClient.ExNotConnected, IOException;

    void close();
}
