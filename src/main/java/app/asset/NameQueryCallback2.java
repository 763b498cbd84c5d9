/*
 * Receives the names of the dragged assets. It quotes them into a name in clause for the target
 * namespace and adds a second where entry about parent collections with a unique name index. It
 * then sends a count request whose answer NameCountCallback turns into either a clash message or a
 * confirm dialog.
 */
package app.asset;

import java.util.Collection;
import java.util.List;

class NameQueryCallback2 implements ResultHandler {

    final List assets;
    final String ids;
    final boolean confirm;
    final DropMoveHandler handler;

    NameQueryCallback2(DropMoveHandler handler, List assets, String ids, boolean confirm) {
        this.handler = handler;
        this.assets = assets;
        this.ids = ids;
        this.confirm = confirm;
    }

    @Override
    public void process(XmlElement result) {
        Collection names = result.selectValues("name");
        //  QUERY NAMES
        StringBuilder inNames = new StringBuilder();
        // Joins the quoted names with commas, e.g. names a and b give 'a','b'.
        for (Object name : names) {
            if (inNames.length() > 0) {
                inNames.append(',');
            }
            inNames.append(quote(String.valueOf(name)));
        }
        XmlWriter w = Session.newServerRequest();
        w.add("namespace", handler.namespace.getPath());
        w.add("where", "namespace = " + quote(handler.namespace.getPath()) + " and name in {" + inNames + "} ");
        w.add("where", "not(asset has immediate parent collection (asset collection has unique name index))");
        w.add("action","count");

        AssetServices.query.execute(w.build(), new NameCountCallback(this, names));
    }

    @Override
    public boolean handleError(Throwable t) {
        return false;
    }

    /**
     * Backslashes are doubled first, then quotes escaped, so the backslash added before a quote is
     * not doubled again: it's a\b becomes 'it\'s a\\b'.
     */
    private static String quote(String value) {
        return "'" + value.replace("\\", "\\\\").replace("'", "\\'") + "'";
    }
}
