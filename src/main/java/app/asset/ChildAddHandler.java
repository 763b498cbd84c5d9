package app.asset;

class ChildAddHandler implements ValueReceiver {
    final ExportPanel owner;

    ChildAddHandler(ExportPanel owner) {
        this.owner = owner;
    }

    // Builds the transcode form from the received settings and adds it to the panel.
    public void showForm(TranscodeSettings settings) {
        this.owner.transcodeForm = new TranscodeForm(settings);
        this.owner.content.getChildren().add(this.owner.transcodeForm);
        this.owner.transcodeForm.addChangeListener(new ChildAddCallback(this));
    }

    @Override
    public void receive(Object value) {
        this.showForm((TranscodeSettings)value);
    }
}
