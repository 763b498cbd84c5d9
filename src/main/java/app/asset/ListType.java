package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * The "list" type: a list of text values, written separated by commas, e.g. "a,b,c".
 */
public class ListType extends DataType2 {

    @Override
    public String getName() {
        return "list";
    }

    @Override
    public String getDescription() {
        return "List of values separated by commas";
    }

    @Override
    public boolean isValidName(String text) {
        return text != null;
    }

    /**
     * The values of the text, each trimmed; a List passes through.
     */
    @Override
    public Object toValue(Object text) {
        if (text instanceof List) {
            return text;
        }
        List values = new ArrayList();
        for (String v : text.toString().split(",")) {
            values.add(v.trim());
        }
        return values;
    }

    @Override
    public String toText(Object value) {
        if (value instanceof List) {
            return StringUtil.join((List) value, ",");
        }
        return value.toString();
    }

    @Override
    public boolean isList() {
        return true;
    }

    @Override
    public Class getValueClass() {
        return List.class;
    }
}
