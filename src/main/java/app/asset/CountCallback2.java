/*
 * Receives the count of name clashes in the target collection and, on the UI thread, shows either
 * a conflict error or a move confirmation.
 */
package app.asset;

import java.util.Collection;

class CountCallback2 implements ResultHandler {
    final Collection names;
    final NameQueryCallback parent;

    CountCallback2(NameQueryCallback parent, Collection names) {
        this.parent = parent;
        this.names = names;
    }

    @Override
    public void process(XmlElement response) {
        // A single clash is enough to show the conflict instead of the confirmation.
        if(response.getIntAt("value") > 0) {
            UiThread.runLater(new NameConflictMessage(this));
        } else {
            UiThread.runLater(new MoveConfirmMessage(this));
        }
    }

    @Override
    public boolean handleError(Throwable error) {
        return false;
    }
}
