/*
 * Reads a MIME type's name, description and extensions from a type description. Instances hash and
 * compare by the type name alone, so two instances with different extensions are still equal.
 */
package app.asset;

import java.util.List;

public class MimeType {
    private String mimeType;
    private String description;
    private List extensions;

    protected MimeType(XmlElement e) {
        mimeType = e.selectText("mime-type");
        description = e.selectText("description");
	extensions = e.selectFiltered("extension", new MimeExtensionMapper(this));
    }

    @Override
    public int hashCode() {
        return mimeType.hashCode();
    }

    @Override
    public boolean equals(Object that) {
        if (that instanceof MimeType) {
            return getMimeType().equals(((MimeType)that).getMimeType());
        }

        return false;
    }

    public String getMimeType() {
	return mimeType;
    }
}
