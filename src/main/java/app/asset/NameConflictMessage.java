/*
 * Shows an error dialog saying that a name clash blocks the move.
 */
package app.asset;

class NameConflictMessage implements Runnable {
    final CountCallback2 parent;

    NameConflictMessage(CountCallback2 parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        String title = "Unable to move Asset";
        String message;
        // For one asset the first returned name is quoted; for several, the title becomes "Unable
        // to move Assets" and the message stays general.
        if(this.parent.parent.assets.size() == 1) {
            message = "An asset with the name\n\n\'" + this.parent.names.iterator().next() + "\'\n\n already exists in the collection.";
        } else {
            title = title + "s";
            message = "One or more of the assets you are moving\n already exists in the collection.";
        }

        DialogOpener.error(title, message);
    }
}
