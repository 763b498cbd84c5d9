package arc.exception;

import java.io.IOException;

/**
 * An I/O failure that may not happen again if the operation is tried later, such as a failed
 * connection.
 */
public class TransientIOFailure extends IOException {

    public TransientIOFailure(String message, Throwable cause) {
        super(message, cause);
    }
}
