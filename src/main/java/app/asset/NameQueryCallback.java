/*
 * Second step of the name check, between the id-to-name query and CountCallback2. It holds the
 * dragged assets and their id list for the dialogs that follow.
 */
package app.asset;

import java.util.Collection;
import java.util.List;
import java.util.StringJoiner;

class NameQueryCallback implements ResultHandler {
    final List assets;
    final String idList;
    final AssetMoveValidator owner;

    NameQueryCallback(AssetMoveValidator owner, List assets, String idList) {
        this.owner = owner;
        this.assets = assets;
        this.idList = idList;
    }

    // Counts assets in the target collection that already carry one of the moved names.
    @Override
    public void process(XmlElement response) {
        Collection names = response.selectValues("name");
        StringJoiner nameList = new StringJoiner(",");
        for (Object name : names) {
            // Each name is escaped and single-quoted, e.g. names a and b give 'a','b'.
            nameList.add("'" + StringUtil.escape(String.valueOf(name)) + "'");
        }
        XmlWriter request = Session.newServerRequest();
        // Only static collection membership is searched, e.g. target 42 gives asset in static
        // collection 42 and name in {'a','b'}.
        request.add("where", "asset in static collection " + this.owner.targetCollection.getId2() + " and name in {" + nameList + "} ");
        request.add("action", "count");
        AssetServices.query.execute(request.document(), new CountCallback2(this, names));
    }

    @Override
    public boolean handleError(Throwable error) {
        return false;
    }
}
