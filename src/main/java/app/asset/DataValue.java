package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * The value that an object travels as in a drag: the transfer type it is registered under, and its
 * fields by position.
 */
public class DataValue {

    private final String type;
    private final List values = new ArrayList();

    public DataValue(String type) {
        this.type = type;
    }

    public void setString(int index, String value) {
        set(index, value);
    }

    public void setLong(int index, long value) {
        set(index, value);
    }

    public void setInt(int index, int value) {
        set(index, value);
    }

    public void setBoolean(int index, boolean value) {
        set(index, value);
    }

    private void set(int index, Object value) {
        while (values.size() <= index) {
            values.add(null);
        }
        values.set(index, value);
    }
}
