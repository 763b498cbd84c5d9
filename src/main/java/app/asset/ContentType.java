package app.asset;

import java.util.Objects;

/**
 * A MIME type, such as "application/zip". Two types are equal when their strings are.
 */
public class ContentType extends ContentSource {

    public ContentType(String mimeType) {
        super(mimeType);
    }

    @Override
    public boolean equals(Object that) {
        return that instanceof ContentType && Objects.equals(getMimeType(), ((ContentType) that).getMimeType());
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(getMimeType());
    }
}
