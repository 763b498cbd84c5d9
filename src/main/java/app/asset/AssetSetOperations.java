/*
 * The contract for an asset set: its name, whether it is read-only, how child asset XML becomes an
 * Asset2, and how a set reference is applied to a document handler.
 */
package app.asset;

import arc.mf.model.asset.AssetSetRef;

public interface AssetSetOperations {

    String getName();

    Asset2 parseAsset(XmlElement childAsset);

    boolean isReadOnly();

    void apply(AssetSetRef reference, DocumentHandler assetHandler,
               boolean withSiblings);
}
