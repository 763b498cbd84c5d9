package app.asset;

import arc.dtype.HierarchicalId;
import arc.dtype.XmlDocType;

import java.text.ParseException;

/**
 * Base of the value types. A type has a name, turns text into values of its kind and values back
 * into text, and says whether a text is a valid value. DataTypeFactory registers one instance of
 * each type under its name.
 */
public abstract class DataType2 {

    public abstract String getName();

    /**
     * Numeric code of the type; 0 for a type that has none.
     */
    public int getTypeCode() {
        return 0;
    }

    public abstract String getDescription();

    /**
     * True if the text is a valid value of this type.
     */
    public abstract boolean isValidName(String text);

    /**
     * Makes a value of this type from its text. A value that already is of this type passes
     * through.
     */
    public abstract Object toValue(Object text)
            throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid, ParseException;

    /**
     * As toValue, with a name that selects the form of the text (a date pattern, a language). The
     * base has one form only and ignores the name.
     */
    public Object toNamedValue(Object text, String name)
            throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid, ParseException {
        return toValue(text);
    }

    public abstract String toText(Object value);

    /**
     * Class of the values this type makes, or null if they have no class of their own.
     */
    public abstract Class getValueClass();

    /**
     * The text as this type spells it. Types with symbolic values (a date's "now") turn them into
     * their plain form; the base keeps the text as it is.
     */
    public Object parse(String text) throws ParseException {
        return text;
    }

    /**
     * False for types whose values are not kept as element values.
     */
    public boolean isStored() {
        return true;
    }

    public boolean isList() {
        return false;
    }

    /**
     * True if the other is a type of the same class. Subclasses compare their settings after this.
     */
    public boolean isSameTypeAs(DataType2 other) {
        return other != null && getClass().equals(other.getClass());
    }
}
