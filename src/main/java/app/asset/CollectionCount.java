/*
 * Requests member counts for collections from asset.collection.count and wraps the count and
 * acount values in a MemberCounts.
 */
package app.asset;

import java.util.Iterator;
import java.util.List;

public class CollectionCount extends ServiceCall {

    public CollectionCount(List collections) {
        this.collections = collections;
    }

    protected MemberCounts parseResult(XmlElement xe) {
        return new MemberCounts(xe.getLongAt("count"), xe.getLongAt("acount"));
    }

    protected void writeArgs(DocumentHandler dd) {
        // A non-empty list sends one id per collection. With a null or empty list, only the single
        // collection field is sent, and only if it is set. Both acount and unique-name-index-only
        // are always requested.
        if (CollectionUtil.isEmpty(this.collections)) {
            if (this.collection != null) {
                dd.add("id", collection.getId2());
            }
        } else {
            for (Iterator it = this.collections.iterator(); it.hasNext();) {
                Asset2 collection = (Asset2) it.next();
                dd.add("id", collection.getId2());
            }
        }
        dd.addBoolean("acount", true);
        dd.addBoolean("unique-name-index-only", true);
    }

    protected String getServiceName() {
        return "asset.collection.count";
    }

    private Asset2 collection;

    List collections;
}
