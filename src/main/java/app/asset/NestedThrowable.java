package app.asset;

import java.io.PrintWriter;

/**
 * A throwable with a cause whose stack trace printing goes through a {@link ThrowableHelper}.
 */
public interface NestedThrowable {

    Throwable getCause();

    /**
     * Prints this throwable's stack trace with Throwable's own printStackTrace, bypassing the
     * override that calls the helper.
     */
    void printOwnStackTrace(PrintWriter out);
}
