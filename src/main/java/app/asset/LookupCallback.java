package app.asset;

/**
 * The answer to the collection dialog's lookup of the typed name: the lookup is over.
 */
class LookupCallback implements ResponseCallback {

    final CollectionEditDialog dialog;

    LookupCallback(CollectionEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void responded(Object exists) {
        dialog.lookupTask = null;
    }
}
