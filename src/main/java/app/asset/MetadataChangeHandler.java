package app.asset;

/**
 * Tells the collection dialog's listeners that the metadata changed.
 */
class MetadataChangeHandler implements ChangeListener2 {

    final CollectionEditDialog dialog;

    MetadataChangeHandler(CollectionEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.listeners.execute();
    }
}
