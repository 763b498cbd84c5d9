/*
 * Builds an asset.collection.add request that adds the listed assets, and any matching an optional
 * where clause, as members of a collection. It asks the server to ignore errors, and any parsed
 * response counts as success.
 */
package app.asset;

import java.util.Iterator;
import java.util.List;

public class CollectionAddAssets extends ServiceCall {

    public CollectionAddAssets(Asset2 collection,
            List assetIds) {
        this(collection, assetIds, null);
    }

    public CollectionAddAssets(Asset2 collection,
            List assetIds, String where) {
        this.collection = collection;
        this.assets = assetIds;
        this.where = where;
    }

    @Override
    protected Boolean parseResult(XmlElement xe) {
        return true;
    }

    @Override
    protected void writeArgs(DocumentHandler dd) {
        // The collection must be non-null because its id is always written; the asset list and
        // where clause may be null.
        dd.add("id", this.collection.getId2());
        if (this.assets != null) {
            for (Iterator it = this.assets.iterator(); it.hasNext();) {
                dd.add("member", ((Asset2) it.next()).getId2());
            }
        }
        if (where != null) {
            dd.add("where", this.where);
        }
        dd.addBoolean("ignore-errors", true);
    }

    @Override
    protected String getServiceName() {
        return "asset.collection.add";
    }

    private Asset2 collection;

    private List assets;

    private String where;

}
