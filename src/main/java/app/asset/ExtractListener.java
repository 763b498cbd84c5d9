package app.asset;

/**
 * Follows the extraction of an archive.
 */
public interface ExtractListener {

    void onFileDone();

    void onBytes(long numBytes);
}
