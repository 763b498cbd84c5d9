package app.asset;

/**
 * Writes errors to the program's {@link Log}.
 */
public final class ErrorLog {

    private ErrorLog() {
    }

    public static void log(String context, Throwable t) {
        Log.error(context, t);
    }

    public static void report(String context, Throwable t) {
        Log.error(context, t);
    }
}
