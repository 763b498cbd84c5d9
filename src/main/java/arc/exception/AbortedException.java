package arc.exception;

/**
 * Thrown when a running operation (a copy, a transfer, a service call) is aborted by its owner.
 * Unchecked, so it passes through code that wraps other failures.
 */
public class AbortedException extends RuntimeException {

    public AbortedException() {
        super("Aborted");
    }
}
