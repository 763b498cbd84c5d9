/*
 * Factory that builds a DocType from each reference XML element, pairing it with a reference to
 * the asset model given at construction.
 */
package app.asset;

import arc.mf.model.asset.model.AssetModel;

public class ReferenceParser implements Factory {

    final AssetModel model;

    public ReferenceParser(AssetModel model) {
        super();
        this.model = model;
    }

    public DocType parseReference(XmlElement refElement) {
        return new DocType(new AssetModelRef(model), refElement);
    }

    @Override
    public Object create(Object refElement) {
        return parseReference((XmlElement) refElement);
    }
}
