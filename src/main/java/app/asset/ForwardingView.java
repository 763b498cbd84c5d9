/*
 * Exposes the export panel as a selection model: validity, change listener registration and the
 * selected configuration all forward to the panel's own state.
 */
package app.asset;

class ForwardingView implements SelectionModel {
    final ExportPanel owner;

    ForwardingView(ExportPanel owner) {
        this.owner = owner;
    }

    @Override
    public boolean isValid() {
        return this.owner.isValid();
    }

    @Override
    public void addListener(ChangeListener2 listener) {
        this.owner.changeListeners.add(listener);
    }

    @Override
    public void removeListener(ChangeListener2 listener) {
        this.owner.changeListeners.remove(listener);
    }

    @Override
    public ConfigSource getSelection() {
        return this.owner.getConfig();
    }
}
