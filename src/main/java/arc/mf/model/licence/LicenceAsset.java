/*
 * An asset reference read from an XML element: the AssetRef part comes from the element itself,
 * and licence details come from its meta/arc.licence:licence child when present. loadFromMeta
 * fills the name, type, dates and the terms and usage lists. The require-acceptance flag defaults
 * to true, so an element lacking licence/require-acceptance gives acceptanceNotRequired false.
 * Equality looks only at id values.
 */
package arc.mf.model.licence;

import app.asset.AssetRef;
import app.asset.LicenceActionConverter;
import app.asset.LicenceItemConverter;
import app.asset.MetadataDocumentRef;
import app.asset.XmlElement;
import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.mf.dtype.CiteableId.ExNotCiteableId;

import java.util.Date;
import java.util.List;

public class LicenceAsset extends AssetRef {

    public static MetadataDocumentRef LICENCE_TYPE = new MetadataDocumentRef(
            "arc.licence:licence");

    private String name3;
    private String type2;
    private List terms;
    private List usage;

    private boolean acceptanceNotRequired;
    private Date startDate;
    private Date endDate;
    private Date disposalDate;

    public LicenceAsset(XmlElement element) throws ExNotHierarchicalId,
            ExNotCiteableId {
        super(element);

        XmlElement emeta = element.findNode("meta/arc.licence:licence");
        // Without the licence metadata child, name, type, terms, usage and dates all stay null.
        if (emeta != null) {
            loadFromMeta(emeta);
        }
        // Stored inverted: true when acceptance is not required.
        acceptanceNotRequired = !element.getBooleanOrDefault(
                "licence/require-acceptance", true);
    }

    @Override
    public boolean equals(Object obj) {
        if (obj instanceof LicenceAsset) {
            LicenceAsset rhs = (LicenceAsset) obj;
            // Equal when the other object is a LicenceAsset whose id value compares == to this
            // one; name, type and dates play no part.
            if (rhs.getIdValue() == getIdValue()) {
                return (true);
            }
        }
        return (false);
    }

    private void loadFromMeta(XmlElement emeta) {
        name3 = emeta.selectText("name");
        type2 = emeta.selectText("type");

        // Children of terms go through LicenceActionConverter and those of usage through
        // LicenceItemConverter, both constructed with this asset.
        terms = emeta.selectFiltered("terms", new LicenceActionConverter(this));

        usage = emeta.selectFiltered("usage", new LicenceItemConverter(this));

        startDate = emeta.getDate("start-date");
        endDate = emeta.getDate("end-date");
        disposalDate = emeta.getDate("disposal-date");
    }

}
