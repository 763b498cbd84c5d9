/*
 * Describes the boolean data type: it converts text to Boolean values and back, checks whether a
 * word is an accepted boolean name, and describes the accepted words. The shared INSTANCE uses the
 * yes/true/1 and no/0/false lists.
 */
package app.asset;

public class BooleanType2 extends DataType2 {

    public static final String[] trueValues = {"yes", "true", "1"};
    public static final String[] falseValues = {"no", "0", "false"};

    public static final BooleanType2 INSTANCE = new BooleanType2();

    private String[] trueStrings, falseStrings;

    public int getTypeCode() {
        return 2;
    }

    public String getName() {
        return typeName();
    }

    public static String typeName() {
        return "boolean";
    }

    public BooleanType2() {
        this.trueStrings = trueValues;
        this.falseStrings = falseValues;
    }

    /**
     * Boolean inputs pass through unchanged; any other object is parsed from its toString text.
     */
    public Object toValue(Object textValue) {
        if (textValue instanceof Boolean)
            return textValue;

        return new Boolean(parseBoolean(textValue.toString()));
    }

    public static boolean parseBoolean(String value) {
        return parseBoolean(value, false);
    }

    /**
     * Null gives dflt, and 1 exactly or yes in any case gives true. Otherwise Boolean.valueOf
     * decides, so TRUE is true while no, 0, false and unknown words such as maybe are all false.
     */
    public static boolean parseBoolean(String value, boolean dflt) {
        if (value == null)
            return dflt;

        if (value.equals("1")
                || value.equalsIgnoreCase("yes"))
            return true;

        return Boolean.valueOf(value);
    }

    public static String toString(boolean value) {
        if (value)
            return "true";
        else
            return "false";
    }

    public String toText(Object object) {
        if (object instanceof String)
            return (String) object;

        return BooleanType2.toString(((Boolean) object)
                .booleanValue());
    }

    /**
     * Matching ignores case in both lists, so YES and False are valid names, while null or an
     * unlisted word is not.
     */
    public boolean isValidName(String text) {
        for (int i = 0; i < trueStrings.length; i++) {
            if (trueStrings[i].equalsIgnoreCase(text))
                return true;
        }
        for (int i = 0; i < falseStrings.length; i++) {
            if (falseStrings[i].equalsIgnoreCase(text))
                return true;
        }
        return false;
    }

    /**
     * With the default lists this yields: Boolean value where true is one of [yes,true,1] and
     * false is one of [no,0,false].
     */
    public String getDescription() {
        String s = "Boolean value where true is one of [";
        for (int i = 0; i < trueStrings.length; i++) {
            if (i > 0)
                s += ",";
            s += trueStrings[i];
        }
        s += "] and false is one of [";
        for (int i = 0; i < falseStrings.length; i++) {
            if (i > 0)
                s += ",";
            s += falseStrings[i];
        }
        s += "]";
        return s;
    }

    public Class getValueClass() {
        return Boolean.class;
    }

}
