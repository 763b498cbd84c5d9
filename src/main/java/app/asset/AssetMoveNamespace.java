/*
 * Builds an asset.move request that moves the listed assets, plus any matching an optional where
 * clause, into a namespace rather than a collection. Any parsed response counts as success.
 */
package app.asset;

import java.util.Iterator;
import java.util.List;

public class AssetMoveNamespace extends ServiceCall {

    public AssetMoveNamespace(NamespaceRef destination, List assetIds,
            boolean removeFromParent) {
        this(destination, assetIds, null, removeFromParent);
    }

    public AssetMoveNamespace(NamespaceRef destination, List assetIds,
            String where, boolean removeFromParent) {
        this.namespace = destination;
        this.assets = assetIds;
        this.where = where;
        this.removeFromParent = removeFromParent;
    }

    protected Boolean parseResult(XmlElement xe) {
        return true;
    }

    protected void writeArgs(DocumentHandler dd) {
        if (this.namespace != null) {
            // The namespace argument carries remove-from-parent as an attribute, written as the
            // text true or false, with the namespace name as its value. It is omitted entirely
            // when no namespace was given, and the removeFromParent flag is then not sent at all.
            dd.add("namespace", new String[] { "remove-from-parent",
                    String.valueOf(this.removeFromParent) },
                    this.namespace.getName2());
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

    private NamespaceRef namespace;

    private List assets;

    private String where;

    private boolean removeFromParent;
}
