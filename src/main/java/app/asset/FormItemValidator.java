package app.asset;

/**
 * A check of a field's value beyond its type. It settles the result with pass or fail, at once or
 * later, as when it has to ask the server.
 */
public interface FormItemValidator {

    void validate(FormItem2 field, ValidationResult result);
}
