package arc.mf.dtype;

/**
 * The letter case that a string type asks of its values.
 */
public enum Case {
    MIXED,
    UPPER,
    LOWER;

    /**
     * The case named by the text, in any letter case, e.g. "upper".
     */
    public static Case fromString(String text) {
        return valueOf(text.toUpperCase());
    }
}
