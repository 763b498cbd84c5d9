package app.asset;

/**
 * The "integer" type: whole numbers in the range of an int.
 */
public class IntParser extends DataType2 {

    @Override
    public String getName() {
        return "integer";
    }

    @Override
    public String getDescription() {
        return "Integer in the range [" + Integer.MIN_VALUE + " .. " + Integer.MAX_VALUE + "]";
    }

    @Override
    public boolean isValidName(String text) {
        try {
            Integer.parseInt(text);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public Object toValue(Object text) {
        if (text instanceof Integer) {
            return text;
        }
        return Integer.valueOf(text.toString());
    }

    @Override
    public String toText(Object value) {
        return value.toString();
    }

    @Override
    public Class getValueClass() {
        return Integer.class;
    }

    /**
     * The text as an int in the given radix, or dflt if there is no text.
     */
    public static int parse(String text, int dflt, int radix) {
        if (text == null) {
            return dflt;
        }
        return Integer.parseInt(text, radix);
    }
}
