package app.asset;

import arc.utils.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Reads and shows dates in the form of the date types, in the default zone.
 */
public class DateParser {

    public static Date parse(String text) throws ParseException {
        return DateTime.parse(text);
    }

    /**
     * "DD-MMM-YYYY HH:MM:SS", or null for no date.
     */
    public static String format(Date date) {
        return DateType.formatDate(date, (Locale) null);
    }

    /**
     * Format of a day: "DD-MMM-YYYY".
     */
    public static DateFormat dateFormat() {
        return new SimpleDateFormat("dd-MMM-yyyy", LocaleUtil.defaultLocale());
    }

    /**
     * Format of a day and its time: "DD-MMM-YYYY HH:MM:SS".
     */
    public static DateFormat timeFormat() {
        return new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", LocaleUtil.defaultLocale());
    }
}
