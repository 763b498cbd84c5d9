package app.asset;

/**
 * Passes a change of a metadata form's validity on to the form's change listeners.
 */
class ValidationListener implements ChangeListener2 {

    final MetadataDefinitionForm owner;

    ValidationListener(MetadataDefinitionForm owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        owner.changeListener.execute();
    }
}
