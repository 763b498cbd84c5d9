package app.asset;

import java.io.PrintStream;
import java.io.PrintWriter;

/**
 * Prints the stack trace of a {@link NestedThrowable} (with its causes) for it.
 */
public class ThrowableHelper {

    private final NestedThrowable throwable;

    public ThrowableHelper(NestedThrowable throwable) {
        this.throwable = throwable;
    }

    public void printStackTrace() {
        printStackTrace(System.err);
    }

    public void printStackTrace(PrintStream out) {
        PrintWriter pw = new PrintWriter(out, false);
        printStackTrace(pw);
        pw.flush();
    }

    public void printStackTrace(PrintWriter out) {
        throwable.printOwnStackTrace(out);
        out.flush();
    }
}
