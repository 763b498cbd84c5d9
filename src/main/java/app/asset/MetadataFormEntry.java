package app.asset;

/**
 * One metadata document of a MetadataFormHolder.
 */
public class MetadataFormEntry {

    private final XmlElement element;

    MetadataFormEntry(XmlElement element) {
        this.element = element;
    }

    public XmlElement getElement() {
        return element;
    }
}
