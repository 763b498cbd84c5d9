/*
 * Appends a metadata form's node to its panel's pane; MetadataPanel.addItem hands it to UiThread
 * so the scene graph is changed on the UI thread.
 */
package app.asset;

class AddChildRunnable implements Runnable {

    final MetadataDefinitionForm form;
    final MetadataPanel panel;

    AddChildRunnable(MetadataPanel panel, MetadataDefinitionForm form) {
        this.panel = panel;
        this.form = form;
    }

    @Override
    public void run() {
        panel.pane.getChildren().add(form.getNode());
    }
}
