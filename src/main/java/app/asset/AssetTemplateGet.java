/*
 * Fetches an asset with asset.get in template format. Each asset/meta/metadata element of the
 * response is mapped through MetadataDefinitionParser to a MetadataDefinition, and the results
 * come back as a list.
 */
package app.asset;

import java.util.List;

/**
 * Get the metadata document definitions and template for an asset.
 */
public class AssetTemplateGet extends ServiceCall {

    public AssetTemplateGet(Asset2 asset) {
        this.asset = asset;
    }

    protected List parseResult(XmlElement xe) {
        return CollectionUtils.map(xe.findAll("asset/meta/metadata"), new MetadataDefinitionParser(this));
    }

    protected long getAssetId() {
        return this.asset.getId2();
    }

    protected void writeArgs(DocumentHandler dd) {
        dd.add("id", getAssetId());
        dd.add("format", "template");
    }

    protected String getServiceName() {
        return "asset.get";
    }

    private Asset2 asset;
}
