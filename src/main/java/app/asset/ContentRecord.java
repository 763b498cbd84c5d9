package app.asset;

/**
 * What an export knows of an asset's content: its type, its size in bytes, the code of the store
 * that holds it (see AssetContentResolver.storeTypeCode) and, for an archive store, the archive's
 * content type.
 */
public class ContentRecord {

    private final TypedContentInfo info;
    private final long size;
    private final int storeType;
    private final ContentSource archiveType;

    public ContentRecord(TypedContentInfo info, long size, int storeType, ContentSource archiveType) {
        this.info = info;
        this.size = size;
        this.storeType = storeType;
        this.archiveType = archiveType;
    }
}
