package app.asset;

/**
 * Handles the failure of a service call.
 */
public interface ServiceErrorHandler {

    /**
     * @return true if the error has been handled; false lets the caller fail the call.
     */
    boolean handle(String args, String service, String input, int nbArgs, Throwable error);
}
