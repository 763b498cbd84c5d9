package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * The watches on assets (AssetEventWatch): after a change, the server times of the watched assets are
 * asked for (asset.query, action get-value), and each watch whose time moved tells its listener. One check
 * runs at a time.
 */
class AssetStateMonitor {

    static final List monitors = new ArrayList();

    static boolean checking;

    static void notifyChange(Asset2 asset) {
        sendChanges();
    }

    static synchronized void sendChanges() {
        if (checking || monitors.isEmpty()) {
            return;
        }
        checking = true;
        XmlWriter w = new XmlWriter();
        StringBuilder where = new StringBuilder();
        for (Object watch : monitors) {
            where.append(where.length() == 0 ? "" : " or ").append("id=").append(((AssetEventWatch)watch).getSource().getId2());
        }
        w.put("where", where.toString());
        w.put("action", "get-value");
        w.put("xpath", new String[] { "ename", "stime" }, "stime");
        new Service("asset.query").call(w.document(), new ServerTimeCallback()).send();
    }

    static synchronized void updateState(long id, long timestamp) {
        for (Object watch : new ArrayList(monitors)) {
            if (((AssetEventWatch)watch).getSource().getId2() == id) {
                ((AssetEventWatch)watch).setTimestamp(timestamp);
            }
        }
    }
}
