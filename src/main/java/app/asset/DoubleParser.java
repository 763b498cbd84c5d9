/*
 * Checks and converts values of the "double" type, using Double.parseDouble and Double.valueOf,
 * and keeps them as Double.
 */
package app.asset;

/**
 * The "double" type: double-precision floating point numbers.
 */
public class DoubleParser extends DataType2 {

    @Override
    public String getName() {
        return "double";
    }

    @Override
    public String getDescription() {
        return "Double-precision floating point number";
    }

    @Override
    public boolean isValidName(String text) {
        // Any throwable means invalid: a NumberFormatException for bad text and a
        // NullPointerException for null.
        try {
            Double.parseDouble(text);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public Object toValue(Object text) {
        // A Double is returned as it is; other input is parsed from its toString, so "1e3" gives
        // 1000.0 and bad text throws.
        if (text instanceof Double) {
            return text;
        }
        return Double.valueOf(text.toString());
    }

    @Override
    public String toText(Object value) {
        return value.toString();
    }

    @Override
    public Class getValueClass() {
        return Double.class;
    }
}
