/*
 * Listener that passes each form ItemList accepts on to MetadataPanel.addItem, which puts it on
 * screen.
 */
package app.asset;

class ItemForwarder implements ItemListener {

    final MetadataPanel panel;

    ItemForwarder(MetadataPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onItemAdded(MetadataDefinitionForm form) {
        panel.addItem(form);
    }

}
