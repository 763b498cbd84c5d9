/*
 * Builds an asset.move request that moves the listed assets, and any assets matching an optional
 * where clause, into a destination collection. Any parsed response counts as success.
 */
package app.asset;

import java.util.Iterator;
import java.util.List;

public class AssetMove extends ServiceCall {

    public AssetMove(Asset2 destination, List assetIds) {
        this(destination, assetIds, null);
    }

    public AssetMove(Asset2 destination, List assetIds, String where) {
        this.destination = destination;
        this.assets = assetIds;
        this.where = where;
    }

    protected Boolean parseResult(XmlElement xe) {
        return true;
    }

    /**
     * Each part is optional: a null destination, asset list or where clause omits its arguments,
     * and every asset in the list adds its own id argument.
     */
    protected void writeArgs(DocumentHandler dd) {
        if (this.destination != null) {
            dd.add("to", this.destination.getId2());
        }
        if (this.assets != null) {
            for (Iterator it = this.assets.iterator(); it.hasNext();) {
                dd.add("id", ((Asset2) it.next()).getId2());
            }
        }
        if (where != null) {
            dd.add("where", this.where);
        }
    }

    protected String getServiceName() {
        return "asset.move";
    }

    private Asset2 destination;

    private List assets;

    private String where;
}
