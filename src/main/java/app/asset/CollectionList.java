package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;

/**
 * A list of references to the collections within a collection.
 */
public class CollectionList {

    /**
     * Construct a new CollectionList from the supplied XML element.
     */
    public CollectionList(String parentPath, XmlElement el) {
        // Without an id list the collection list is null, so callers must check getCollections for
        // null.
        if (el.getLongList("collection/collection/@id") == null) {
            collections = null;
            return;
        }
        // Names are paired with ids by index, so there must be at least as many names as ids.
        List<Long> collectionIds = new ArrayList<Long>(el.getLongList("collection/collection/@id"));

        List<?> names = new ArrayList(el.selectValues("collection/collection/@name"));

        // Collection path
        final String ppath = el.selectText("collection/@path");

        // Each entry gets version 0 and the response's path plus "/" plus its name; for example,
        // "/a" and "b" give "/a/b".
        collections = new Vector(collectionIds.size());
        for (int i = 0; i < collectionIds.size(); i++) {
            String colName = (String) names.get(i);
            AssetReference2 assetRef = new AssetReference2(
                    collectionIds.get(i).longValue(), 0,
                    joinPath(ppath, colName));
            collections.add(assetRef);
        }
    }

    /**
     * Return the list of collections (AssetReference2 objects). May be null.
     */
    public List getCollections() {
        return this.collections;
    }

    /**
     * Determine if this list contains a collection with the supplied name.
     */
    public boolean containsCollection(String name) {
        // Requires a non-null list and a non-null name.
        for (Iterator it = this.collections.iterator(); it.hasNext();) {
            AssetReference2 aref = (AssetReference2) it.next();
            if (name.equals(aref.getName())) {
                return true;
            }
        }
        // no collection found
        return false;
    }

    private static String joinPath(String path1, String path2) {
        StringBuilder sb = new StringBuilder();
        sb.append(path1).append("/").append(path2);
        return sb.toString();
    }

    private List collections;
}
