/*
 * Runs an asset.query over one collection for assets that have content, capped at one result. It
 * reports true when the response element holds any child.
 */
package app.asset;

/**
 * Request whether a collection contains any asset with content.
 */
public class AssetHasContent extends ServiceCall {

    public AssetHasContent(Asset2 asset) {
        this.asset = asset;
    }

    protected Boolean parseResult(XmlElement xe) {
        return xe.hasChildren();
    }

    protected void writeArgs(DocumentHandler dd) {
        dd.add("collection", asset.getId2());
        dd.add("where", "asset has content");
        dd.add("size", "1");
    }

    protected String getServiceName() {
        return "asset.query";
    }

    private Asset2 asset;
}
