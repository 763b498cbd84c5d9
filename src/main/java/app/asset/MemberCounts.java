package app.asset;

/**
 * The counts that asset.collection.count and asset.namespace.count give: the members, and the
 * members that are assets.
 */
public class MemberCounts {

    private final long count;
    private final long assetCount;

    public MemberCounts(long count, long assetCount) {
        this.count = count;
        this.assetCount = assetCount;
    }

    public long getCount() {
        return count;
    }

    public long getAssetCount() {
        return assetCount;
    }
}
