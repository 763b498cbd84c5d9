package arc.mf.model.asset.access;

/**
 * What an access-control entry's permissions apply to, named as the elements that hold them
 * ("asset-content" is ASSET_CONTENT).
 */
public enum AccessControlListCategory {
    NAMESPACE, COLLECTION, ASSET, ASSET_CONTENT, METADATA, CONTENT;

    /**
     * Null for a name that is none of these.
     */
    public static AccessControlListCategory category(String name) {
        for (AccessControlListCategory c : values()) {
            if (c.name().replace('_', '-').equalsIgnoreCase(name)) {
                return c;
            }
        }
        return null;
    }
}
