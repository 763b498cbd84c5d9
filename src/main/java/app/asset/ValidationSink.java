package app.asset;

/**
 * Receives the outcome of a type's check of a value.
 */
public interface ValidationSink {

    void accept(Object value);

    void reject(Object value, String reason);
}
