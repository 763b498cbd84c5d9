/*
 * Element factory that MimeType passes to selectFiltered, reducing each extension element to its
 * text value.
 */
package app.asset;

// package-private
class MimeExtensionMapper implements Factory {
    final MimeType owner;

    MimeExtensionMapper(MimeType owner) {
        this.owner = owner;
    }

    public String parseExtension(XmlElement e) {
        return e.getValue();
    }

    @Override
    public Object create(Object input) {
        return parseExtension((XmlElement)input);
    }
}
