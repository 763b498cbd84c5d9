package arc.network.secure;

/**
 * A key store could not be created, opened or loaded.
 */
public class ExKeyStoreProblem extends RuntimeException {

    public ExKeyStoreProblem(String message, Throwable cause) {
        super(message, cause);
    }
}
