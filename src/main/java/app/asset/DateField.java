package app.asset;

import arc.utils.DateTime;

import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Date arithmetic for the expression functions: dates from values, days between dates and the
 * fields of a date.
 */
public class DateField {

    private static final long DAY_MILLIS = 24L * 60 * 60 * 1000;

    /**
     * The date a value stands for: a Date, a number of milliseconds from the epoch, or the text of
     * a date.
     */
    public static Date toDate(Object value) throws ParseException {
        if (value instanceof Date) {
            return (Date) value;
        }
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        return DateTime.parse(value.toString());
    }

    /**
     * Whole days from the one time to the other, negative if to is before from.
     */
    public static long daysBetween(long from, long to) {
        return (to - from) / DAY_MILLIS;
    }

    /**
     * A Calendar field of the date a value stands for, in the default zone. Months count from 1,
     * as a date's text shows them.
     */
    public static Object getField(Object value, int field) throws ParseException {
        Calendar c = Calendar.getInstance();
        c.setTime(toDate(value));
        int v = c.get(field);
        return Long.valueOf(field == Calendar.MONTH ? v + 1 : v);
    }
}
