package app.asset;

/**
 * The MIME type of an asset's content and its file extension (null when it has none).
 */
public class TypedContentInfo {

    private final String type;
    private final String extension;

    public TypedContentInfo(String type, String extension) {
        this.type = type;
        this.extension = extension;
    }
}
