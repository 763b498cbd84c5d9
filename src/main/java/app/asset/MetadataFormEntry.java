package app.asset;

/**
 * One metadata document of a MetadataFormHolder.
 */
public class MetadataFormEntry {

    private final XmlElement element;

    MetadataFormEntry(XmlElement element) {
        this.element = element;
    }

    /**
     * The form that edits the document, as FormBuilder lays it out: the document's form element.
     */
    public XmlElement getElement() {
        return element.findNode("form");
    }
}
