package app.asset;

/**
 * Reports errors to the program's {@link Log}.
 */
public final class ErrorReporter {

    private ErrorReporter() {
    }

    public static void report(String context, Throwable t) {
        Log.error(context, t);
    }
}
