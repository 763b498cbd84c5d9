package app.asset;

/**
 * Content named by a string: the text given to a transform, or, for a {@link ContentType}, the
 * MIME type of some bytes.
 */
public class ContentSource {
    private final String value;

    public ContentSource(String value) {
        this.value = value;
    }

    /**
     * The MIME type this source names.
     */
    public String getMimeType() {
        return value;
    }

    @Override
    public String toString() {
        return value;
    }
}
