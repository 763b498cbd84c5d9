/*
 * Factory that turns each XML element handed to create into a RoleSet built from that element.
 */
package app.asset;

import arc.mf.model.asset.model.AssetModel;

public class AssetParser implements Factory {

    final AssetModel model;

    public AssetParser(AssetModel model) {
        super();
        this.model = model;
    }

    public RoleSet parseAsset(XmlElement me) {
        return new RoleSet(me);
    }

    @Override
    public Object create(Object in_) {
        return parseAsset((XmlElement) in_);
    }
}
