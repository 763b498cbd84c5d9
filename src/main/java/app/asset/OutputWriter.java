package app.asset;

import java.io.File;
import java.io.IOException;

/**
 * Writes what an export fetches into the output.
 */
public interface OutputWriter {

    /**
     * Writes an asset's content (null when it has none or is skipped) and metadata (its asset
     * element, or null) into file, or into the folder file.
     *
     * @return whether anything was written
     */
    boolean write(ByteSource data, File file, XmlElement asset) throws IOException;

    /**
     * Writes a local copy of the content into the output.
     *
     * @return whether anything was written
     */
    boolean write(File output, File localFile) throws IOException;
}
