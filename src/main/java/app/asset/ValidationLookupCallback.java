package app.asset;

/**
 * Settles the name check: a collection that exists at the path fails it.
 */
class ValidationLookupCallback implements ResponseCallback {

    final NameValidator validator;
    final ValidationResult result;

    ValidationLookupCallback(NameValidator validator, ValidationResult result) {
        this.validator = validator;
        this.result = result;
    }

    @Override
    public void responded(Object exists) {
        validator.dialog.validationTask = null;
        if (Boolean.TRUE.equals(exists)) {
            result.fail("A collection already exists with that name");
        } else {
            result.pass();
        }
    }
}
