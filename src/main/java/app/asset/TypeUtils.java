package app.asset;

import java.text.ParseException;

/**
 * The "text" type: text of a limited length. The password type extends it and shows its values
 * only when revealed. Also holds the checks that span types.
 */
public class TypeUtils extends DataType2 {

    /**
     * Longest text of a type whose length is not set.
     */
    public static final int DEFAULT_MAX_LENGTH = 255;

    private int maxLength = DEFAULT_MAX_LENGTH;
    private boolean revealed;

    @Override
    public String getName() {
        return "text";
    }

    @Override
    public String getDescription() {
        return "Text of at most " + maxLength + " characters";
    }

    @Override
    public boolean isValidName(String text) {
        return text != null && text.length() <= maxLength;
    }

    @Override
    public Object toValue(Object text) throws ParseException {
        if (!isValidName(text.toString())) {
            throw new ParseException("Text longer than " + maxLength + " characters", maxLength);
        }
        return text;
    }

    @Override
    public String toText(Object value) {
        return value.toString();
    }

    @Override
    public Class getValueClass() {
        return null;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    /**
     * True if values are shown as they are rather than masked.
     */
    public boolean isRevealed() {
        return revealed;
    }

    /**
     * True if the type has no value of its own to supply: a constant's value is in its
     * definition, so an element of that type may come without one.
     */
    public static boolean isValueless(DataType2 type) {
        return type instanceof ConstantValue;
    }
}
