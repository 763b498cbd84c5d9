package app.asset;

import java.util.Iterator;

/**
 * The metadata documents of a namespace's asset-meta, one element per document type, from which
 * the metadata forms of a new asset are made.
 */
public class MetadataFormHolder {

    private final XmlElement documents;

    /**
     * documents is the asset-meta element; null when the namespace has none.
     */
    public MetadataFormHolder(XmlElement documents) {
        this.documents = documents;
    }

    public boolean hasDocuments() {
        return documents != null && documents.hasChildren();
    }

    /**
     * The document of the type, by its qualified name; null when there is none.
     */
    public MetadataFormEntry findDocument(String type) {
        if (documents == null) {
            return null;
        }
        for (Iterator i = documents.getChildren().iterator(); i.hasNext();) {
            XmlElement e = (XmlElement)i.next();
            if (type.equals(e.getQualifiedName())) {
                return new MetadataFormEntry(e);
            }
        }
        return null;
    }
}
