package app.asset;

import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * The program's log of errors and messages (java.util.logging, logger "app.asset").
 */
public final class Log {

    private static final Logger LOGGER = Logger.getLogger("app.asset");

    private Log() {
    }

    /**
     * Logs t as an error, with context saying what was being done.
     */
    public static void error(String context, Throwable t) {
        LOGGER.log(Level.SEVERE, context, t);
    }

    public static void error(Throwable t) {
        error(String.valueOf(t), t);
    }

    public static void logError(String context, Throwable t) {
        error(context, t);
    }

    /**
     * Logs a message that tells what the program did.
     */
    public static void append(String message) {
        LOGGER.info(message);
    }
}
