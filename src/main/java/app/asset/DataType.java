package app.asset;

/**
 * A value type known by its name, as the type descriptions name it. It checks values through
 * validate and converts them through convert; its registry members (toValue, isValidName ...)
 * rest on these.
 */
public abstract class DataType extends DataType2 {

    private String name;

    protected DataType() {
    }

    protected DataType(String name) {
        this.name = name;
    }

    @Override
    public String getName() {
        return name;
    }

    /**
     * Details of the type's settings, or null if it has none to tell.
     */
    public String describe() {
        return null;
    }

    @Override
    public String getDescription() {
        return describe();
    }

    /**
     * Tells the sink whether the value is one of this type: accepted if it converts.
     */
    public void validate(Object value, ValidationSink sink) {
        try {
            convert(value);
            sink.accept(value);
        } catch (Throwable t) {
            sink.reject(value, t.getMessage());
        }
    }

    @Override
    public boolean isValidName(String text) {
        final boolean[] valid = new boolean[1];
        validate(text, new ValidationSink() {
            public void accept(Object value) {
                valid[0] = true;
            }

            public void reject(Object value, String reason) {
                valid[0] = false;
            }
        });
        return valid[0];
    }

    /**
     * The value of this type that the given value stands for. The base takes it as it is.
     */
    public Object parseValue(Object value) {
        return value;
    }

    public Object convert(Object value) {
        return parseValue(value);
    }

    @Override
    public Object toValue(Object text) {
        return convert(text);
    }

    @Override
    public String toText(Object value) {
        return value.toString();
    }

    /**
     * The text a form shows for the value; null for no value.
     */
    public String formatValue(Object value) {
        if (value == null) {
            return null;
        }
        return toText(value);
    }

    @Override
    public Class getValueClass() {
        return null;
    }

    /**
     * Path prefix of this type's settings in its description element; null when they are its
     * direct children.
     */
    protected String prefix() {
        return null;
    }

    /**
     * The path of a setting under the prefix.
     */
    protected String path(String prefix, String name) {
        if (prefix == null) {
            return name;
        }
        return prefix + "/" + name;
    }

    /**
     * Called when a setting changes. The base derives nothing from its settings, so there is
     * nothing to update.
     */
    protected void changed() {
    }
}
