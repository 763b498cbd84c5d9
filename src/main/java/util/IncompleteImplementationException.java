package util;

/**
 * Marks a part of the program that is not implemented yet. Unchecked, so a placeholder can raise
 * it from anywhere.
 */
public class IncompleteImplementationException extends RuntimeException {

    public IncompleteImplementationException(String what) {
        super("Not implemented: " + what);
    }

    /**
     * Throws for the missing part.
     */
    public static void raise(String what) {
        throw new IncompleteImplementationException(what);
    }

    /**
     * Same as raise: the caller cannot go on without the missing part.
     */
    public static void fail(String what) {
        raise(what);
    }

    /**
     * Reports the missing part on standard error and lets the caller go on.
     */
    public static void report(String what) {
        System.err.println("Not implemented: " + what);
    }
}
