package app.asset;

/**
 * The "long" type: whole numbers in the range of a long.
 */
public class LongParser extends DataType2 {

    @Override
    public String getName() {
        return "long";
    }

    @Override
    public String getDescription() {
        return "Long integer in the range [" + Long.MIN_VALUE + " .. " + Long.MAX_VALUE + "]";
    }

    @Override
    public boolean isValidName(String text) {
        try {
            Long.parseLong(text);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public Object toValue(Object text) {
        if (text instanceof Long) {
            return text;
        }
        return Long.valueOf(text.toString());
    }

    @Override
    public String toText(Object value) {
        return value.toString();
    }

    @Override
    public Class getValueClass() {
        return Long.class;
    }

    /**
     * The text as a long in the given radix, or dflt if there is no text.
     */
    public static long parse(String text, long dflt, int radix) {
        if (text == null) {
            return dflt;
        }
        return Long.parseLong(text, radix);
    }
}
