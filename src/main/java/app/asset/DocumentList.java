/*
 * Builds MetadataDocument objects from XML elements, one per element, using each element's type
 * text and its acl children.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class DocumentList {

    private List documents;

    public DocumentList() {
        this.documents = null;
    }

    public DocumentList(List elements) {
        this.documents = null;

        // The list stays null when there are no elements.
        if (elements != null) {

            // Loop through elements and populate.
            for (Iterator i = elements.iterator(); i.hasNext();) {
                XmlElement child = (XmlElement) i.next();

                String type = child.getText("type");
                MetadataDocument md = new MetadataDocument(type, child.findAll("acl"));

                // The list is created here, on the first element, so an empty input list also
                // leaves documents null rather than empty.
                if (this.documents == null) {
                    this.documents = new ArrayList();
                }
                this.documents.add(md);
            }
        }
    }
}
