/*
 * Applies loaded export settings to the panel and marks them loaded, then notifies change
 * listeners so they see the finished state.
 */
package app.asset;

class LoadCompleteHandler implements ValueReceiver {
    final ExportPanel owner;

    LoadCompleteHandler(ExportPanel owner) {
        this.owner = owner;
    }

    public void onFinished(ExportSettings settings) {
        this.owner.apply(settings);
        this.owner.settingsLoaded = true;
        this.owner.changeListeners.fire();
    }

    @Override
    public void receive(Object value) {
        this.onFinished((ExportSettings)value);
    }
}
