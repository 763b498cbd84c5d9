/*
 * Data type that accepts one fixed string. A name is valid only if it equals the stored value, and
 * two ConstantValue types match only when the superclass check passes and their values are equal.
 */
package app.asset;

/**
 * Class to hold a constant value in an attribute.
 * 
 */
public class ConstantValue extends DataType2 {
    private String value;

    public ConstantValue(String value) {
        this.value = value;
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public boolean isSameTypeAs(DataType2 other) {
        if (!super.isSameTypeAs(other)) {
            return false;
        }
        // The cast relies on the superclass check having accepted other; a non-ConstantValue that
        // passed it would throw ClassCastException here.
        ConstantValue values = (ConstantValue) other;
        if (!value.equals(values.value)) {
            return false;
        }
        return true;
    }

    @Override
    public int getTypeCode() {
        return 3;
    }

    @Override
    public String getName() {
        return constantLabel();
    }

    @Override
    public Object toValue(Object text) {
        // Values pass through unchanged in this direction; toText calls toString, so a null value
        // throws NullPointerException there.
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

    @Override
    public boolean isValidName(String name) {
        // A null name is rejected before the comparison, so equals is never called with null.
        if (name == null)
            return false;

        return name.equals(value);
    }

    public static String constantLabel() {
        return "constant";
    }

    @Override
    public String getDescription() {
        return "constant value: " + value;
    }
}
