package app.asset;

/**
 * Lists the collections within a collection.
 */
public class CollectionListRequest extends ServiceRequest {

    /**
     * Construct a new request to list the collections within the given
     * collection.
     */
    public CollectionListRequest(AssetReference2 asset) {
        this.asset = asset;
    }

    /**
     * Get the collection whose collections will be listed.
     */
    public Asset2 getAsset() {
        return this.asset;
    }

    protected CollectionList parseCollectionList(XmlElement xe) {
        return new CollectionList(asset.getName2(), xe);
    }

    /**
     * Only the collection's id is sent.
     */
    protected void writeParameters(XmlWriter dd) {
        dd.add("id", this.asset.getId2());
    }

    protected String getServiceName() {
        return "asset.collection.list";
    }

    /**
     * The id string is the asset's normalized path.
     */
    public String getKey() {
        return getAsset().getName2();
    }

    public String getTypeName() {
        return "CollectionSet";
    }

    private AssetReference2 asset;

    @Override
    protected Object parseResult(XmlElement xe) {
        return parseCollectionList(xe);
    }
}
