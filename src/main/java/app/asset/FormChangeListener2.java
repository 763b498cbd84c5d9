/*
 * Relays each form change to the owning MetadataDefinitionForm's shared changeListener executor.
 */
package app.asset;

class FormChangeListener2 implements ChangeListener2 {
    final MetadataDefinitionForm owner;

    FormChangeListener2(MetadataDefinitionForm owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.changeListener.execute();
    }
}
