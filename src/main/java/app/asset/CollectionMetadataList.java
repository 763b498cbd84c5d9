/*
 * Turns an XML element into a list of CollectionMetadataTemplate objects. Each metadata element is
 * paired with the scope and binding found for its type under settings.
 */
package app.asset;

import arc.mf.model.asset.metadata.CollectionMetadataTemplate;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class CollectionMetadataList {

    /**
     * Create a new CollectionMetadataList from the data in the given XmlElement.
     */
    public CollectionMetadataList(XmlElement xe) {
        // A null element, or a null result from findAll, leaves the list null rather than empty,
        // so callers of getMetadata must check for null.
        if (xe == null) {
            this.metadata = null;
            return;
        }

        List mes = xe.findAll("metadata");
        if (mes == null) {
            this.metadata = null;
            return;
        }

        this.metadata = new ArrayList(mes.size());
        for (Iterator it = mes.iterator(); it.hasNext();) {
            XmlElement me = (XmlElement) it.next();
            String typeName = me.selectText("@type");
            // Settings are read from the outer element, not me, by splicing the type into the
            // selector; e.g. type a gives settings/metadata[@type='a']/scope.
            String scope = xe.selectText("settings/metadata[@type='" + typeName +
                    "']/scope");
            String binding = xe.selectText("settings/metadata[@type='" +
                    typeName + "']/binding");

            this.metadata.add(new CollectionMetadataTemplate(me, scope, binding, null));
        }
    }

    /**
     * Get a list of the CollectionMetadataTemplate elements contained in this list.
     */
    public List getMetadata() {
        return this.metadata;
    }

    private List metadata;
}
