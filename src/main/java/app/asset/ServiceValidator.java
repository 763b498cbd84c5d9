package app.asset;

/**
 * Checks a value against the values that a service returns.
 */
public interface ServiceValidator {

    boolean isValid(String serviceName, String value, boolean caseSensitive);
}
