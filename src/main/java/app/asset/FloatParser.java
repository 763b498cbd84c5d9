/*
 * Parses and formats single-precision numbers with the platform's Float methods: isValidName tells
 * whether text parses, toValue converts text, and toText formats a value with toString.
 */
package app.asset;

/**
 * The "float" type: single-precision floating point numbers.
 */
public class FloatParser extends DataType2 {

    @Override
    public String getName() {
        return "float";
    }

    @Override
    public String getDescription() {
        return "Single-precision floating point number";
    }

    @Override
    public boolean isValidName(String text) {
        // Float.parseFloat accepts text such as "1.5f", " 2 " or "NaN"; any failure, including
        // null text, gives false.
        try {
            Float.parseFloat(text);
            return true;
        } catch (Throwable t) {
            return false;
        }
    }

    @Override
    public Object toValue(Object text) {
        if (text instanceof Float) {
            return text;
        }
        return Float.valueOf(text.toString());
    }

    @Override
    public String toText(Object value) {
        return value.toString();
    }

    @Override
    public Class getValueClass() {
        return Float.class;
    }
}
