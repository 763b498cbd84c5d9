package app.asset;

/**
 * Number text tests.
 */
public final class NumberUtil {

    private NumberUtil() {
    }

    /**
     * @return whether text is a whole number that fits a long, with an optional sign.
     */
    public static boolean isInteger(String text) {
        if (text == null) {
            return false;
        }
        try {
            Long.parseLong(text.trim());
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
