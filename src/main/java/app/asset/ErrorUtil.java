package app.asset;

import arc.mf.client.ServerClient;

/**
 * Kinds of errors, as the handlers of failed requests tell them apart.
 */
public final class ErrorUtil {

    private ErrorUtil() {
    }

    /**
     * The request failed on its way (the connection gave out), so it may be sent again.
     */
    public static boolean isRetryable(Throwable t) {
        for (; t != null; t = t.getCause()) {
            if (t instanceof ServerClient.ExRetry) {
                return true;
            }
        }
        return false;
    }
}
