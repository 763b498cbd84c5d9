/*
 * Turns the content part of an asset's metadata XML into a ContentRecord holding the type name and
 * extension, the byte size, a numeric store code and possibly a resolved content type.
 * buildContent maps the store name through storeTypeCode. Only when that yields 7 does it ask
 * resolveContentType to look up the archive-store asset, switching the code to 3 if a type comes
 * back. resolveContentType reads a caller-supplied map first and fills it after an asset.query
 * call, so repeated ids within one map cost one server round trip.
 */
package app.asset;

import java.util.TreeMap;

/**
 * Translates asset metadata XML into {@link ContentRecord} values,
 * resolving archive-store content types when needed.
 */
public class AssetContentResolver {

    /**
     * Builds a content descriptor from asset metadata and optional
     * archive-store content type lookups.
     */
    public static ContentRecord buildContent(AbstractConnection connection,
                                             TreeMap contentTypes,
                                             XmlElement node) {
        // Stays null for a null node, so callers get null rather than an empty record.
        ContentRecord content = null;
        if (node != null) {
            ContentSource contentType = null;

            String typeName = node.getTextOrDefault("type", "content/unknown");
            TypedContentInfo info = new TypedContentInfo(typeName, node.getText("type/@ext"));

            long nbytes = node.getLongOrDefault("size", 0L);

            String storeName = node.getTextOrDefault("store/@type", null);
            int storeType = storeTypeCode(storeName);
            // Example: a missing store/@type or an unlisted name such as "tape" gives 7, so the
            // archive-store asset id is looked up; "database" gives 1 and skips the lookup,
            // leaving contentType null.
            if (storeType == 7) {
                String id = node.getTextOrDefault("archive-store/asset", null);
                contentType = resolveContentType(connection, contentTypes, id);
                // If the id is blank or the query returns nothing, the code stays 7.
                if (contentType != null) {
                    storeType = 3;
                }
            }
            content = new ContentRecord(info, nbytes, storeType, contentType);
        }
        return content;
    }

    /**
     * Resolves a content type for an archive-store asset id, consulting and
     * updating the optional content-type cache.
     */
    public static ContentSource resolveContentType(AbstractConnection connection,
                                                   TreeMap contentTypes,
                                                   String id) {
        if (StringUtil.hasText(id)) {
            // A null map disables caching, and only a non-empty cached string counts as a hit.
            String contentType = contentTypes == null ? null : (String) contentTypes.get(id);
            if (!StringUtil.isEmpty(contentType)) {
                return new ContentType(contentType);
            }
            XmlWriter w = new XmlWriter();
            w.add("where", "id=" + id);
            w.add("action", "get-value");
            w.addWithAttributes("xpath", new String[]{"ename", "type"}, "type");
            w.addWithAttributes("xpath", new String[]{"ename", "ext"}, "content/type");
            XmlElement node = connection.call(null, "asset.query", w.build());
            if (node != null) {
                contentType = node.getTextOrDefault("asset/type", "content/unknown");
                // The fallback "content/unknown" is cached too, so a later call with the same map
                // will not query again for that id.
                if (contentTypes != null) {
                    contentTypes.put(id, contentType);
                }
                return new ContentType(contentType);
            }
        }
        return null;
    }

    /**
     * Converts a store type name into its numeric code; unknown or empty
     * names map to 7.
     */
    public static int storeTypeCode(String name) {
        int result = 7;
        if (StringUtil.isEmpty(name)) {
            result = 7;
        } else if (StringUtil.equal(name, "database")) {
            result = 1;
        } else if (StringUtil.equal(name, "file-system")) {
            result = 2;
        } else if (StringUtil.equal(name, "dmf-file-system")) {
            result = 4;
        } else if (StringUtil.equal(name, "amazon-s3")) {
            result = 5;
        } else if (StringUtil.equal(name, "remote")) {
            result = 6;
        } else {
            result = 7;
        }
        return result;
    }
}
