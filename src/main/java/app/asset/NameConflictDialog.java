/*
 * Tells the user the move cannot go ahead because names clash in the target. With one asset it
 * quotes that asset's name and the target path. With more, the title becomes "Unable to move
 * Assets" and the text names only the target.
 */
package app.asset;

class NameConflictDialog implements Runnable {

    final NameCountCallback callback;

    NameConflictDialog(NameCountCallback callback) {
        this.callback = callback;
    }

    @Override
    public void run() {
        String dialogTitle = "Unable to move Asset";
        String message;
        if(callback.query.assets.size() == 1) {
            message = "An asset with the name" + "\n\n" + "'" +
                    callback.names.iterator().next() + "'\n\n" +
                    " already exists in the namespace" + "\n\n" +
                    "'" + callback.query.handler.namespace.getPath() + "'";
        } else {
            dialogTitle += "s";
            message = "One or more of the assets you are moving\n" + " already exists in\n" +
                    "'" + callback.query.handler.namespace.getPath() + "'";
        }

        DialogOpener.showMessage(dialogTitle, message);
    }
}
