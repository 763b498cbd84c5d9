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
    public void addChangeListener(Task2 listener) {
        this.owner.changeListeners.add(listener);
    }

    @Override
    public void removeChangeListener(Task2 listener) {
        this.owner.changeListeners.remove(listener);
    }

    @Override
    public ConfigSource getConfig() {
        return this.owner.getConfig();
    }
}
