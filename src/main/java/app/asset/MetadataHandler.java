package app.asset;

/**
 * Takes the metadata of the entries written to an archive. ArchiveRegistry.createOutput hands one
 * to the driver; nothing in this program passes one yet, and the zip driver writes entries
 * without metadata.
 */
public interface MetadataHandler {
}
