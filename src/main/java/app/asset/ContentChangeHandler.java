package app.asset;

/**
 * The collection dialog's selection: ready when its metadata, if any, is valid. Its listeners
 * hear of each metadata change.
 */
class ContentChangeHandler implements SelectionModel {

    final CollectionEditDialog dialog;

    ContentChangeHandler(CollectionEditDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public boolean isValid() {
        return dialog.metadataEditor == null || dialog.metadataEditor.isValid();
    }

    @Override
    public void addListener(ChangeListener2 listener) {
        dialog.listeners.addListener(listener);
    }

    @Override
    public void removeListener(ChangeListener2 listener) {
        dialog.listeners.removeListener(listener);
    }

    @Override
    public ConfigSource getSelection() {
        return dialog.metadataEditor == null ? EmptySelection.INSTANCE : dialog.metadataEditor.getSelection();
    }
}
