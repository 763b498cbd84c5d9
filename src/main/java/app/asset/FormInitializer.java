package app.asset;

/**
 * Puts the form a builder made into a metadata form's container, on the JavaFX thread, and makes
 * the form's validity the content's.
 */
class FormInitializer implements Runnable {

    final MetadataDefinitionForm owner;
    final FormBuilder builder;

    FormInitializer(MetadataDefinitionForm owner, FormBuilder builder) {
        this.owner = owner;
        this.builder = builder;
    }

    @Override
    public void run() {
        owner.container.getChildren().setAll(builder.getRoot());
        owner.setForm(builder.getForm());
    }
}
