package app.asset;

/**
 * Keeps a private copy of a character array, so the caller may clear its own.
 */
public final class CharArrayUtil {

    private CharArrayUtil() {
    }

    /**
     * @return a copy of chars to keep, or null for null.
     */
    public static char[] wrap(char[] chars) {
        return chars == null ? null : chars.clone();
    }

    /**
     * @return a copy of a kept array for the caller, or null for null.
     */
    public static char[] unwrap(char[] chars) {
        return chars == null ? null : chars.clone();
    }
}
