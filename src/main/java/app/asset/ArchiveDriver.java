package app.asset;

import java.io.OutputStream;
import java.util.Map;

/**
 * Reads and writes one archive format. arc.archive.ArchiveRegistry finds a driver by one of its
 * MIME types or file extensions.
 */
public interface ArchiveDriver {

    /**
     * The MIME types of the format; the first one stands for it.
     */
    String[] getMimeTypes();

    /**
     * The file extensions of the format, without the dot.
     */
    String[] getExtensions();

    /**
     * Whether the format is read in one pass from the start of its bytes to the end.
     */
    boolean isSerial();

    /**
     * Opens the archive held in the given bytes for reading. The read mode is 1 for a stream read
     * once from start to end, 0 for a file.
     */
    SkippableSource createInput(ByteSource in, ContentSource type, int readMode);

    /**
     * Starts an archive written to the given stream. The default mode is the compression level of
     * its entries (0 stores, 9 compresses most, -1 the format's default); a level under
     * ArchiveRegistry.COMPRESSION_LEVEL_KEY in the properties, which may be null, overrides it.
     * The metadata handler may be null.
     */
    ArchiveOutput createOutput(OutputStream out, ContentSource type, int defaultMode, Map properties,
            MetadataHandler metadata);
}
