package arc.exception;

/**
 * A failure that may not happen again if the operation is tried later.
 */
public class TransientFailure extends Exception {

    public TransientFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
