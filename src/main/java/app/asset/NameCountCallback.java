/*
 * Reads the clash count for the dragged names in the target. Any value above zero queues
 * NameConflictDialog, and zero queues ConfirmMoveDialog, both through UiThread. handleError
 * returns false.
 */
package app.asset;

import java.util.Collection;

class NameCountCallback implements ResultHandler {

    final Collection names;
    final NameQueryCallback2 query;

    NameCountCallback(NameQueryCallback2 query, Collection names) {
        this.query = query;
        this.names = names;
    }

    @Override
    public void process(XmlElement result) {
        if(result.getIntAt("value") > 0) {
            UiThread.runOnUiThread(new NameConflictDialog(this));
        } else {
            UiThread.runOnUiThread(new ConfirmMoveDialog(this));
        }
    }

    @Override
    public boolean handleError(Throwable t) {
        return false;
    }
}
