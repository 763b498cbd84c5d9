package app.asset;

/**
 * The "date" type of a metadata definition. A definition with time enabled ("time" true) holds a
 * day and its time, else a day.
 */
public class DateDataType extends DataType {

    private final boolean timeEnabled;

    public DateDataType(XmlElement description) {
        super("date");
        timeEnabled = description != null && description.getBooleanOrDefault(path(prefix(), "time"), false);
    }

    public boolean isTimeEnabled() {
        return timeEnabled;
    }
}
