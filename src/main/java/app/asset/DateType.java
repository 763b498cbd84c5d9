/*
 * Implements the "date" data type: it parses text into Date values, checks them against optional
 * lower and upper bounds, formats Dates back to text and builds help text. The fuzzy setting with
 * withTime and withMillis picks the pattern. When fuzzy.yes() holds, the day carries a time down
 * to minutes, seconds or milliseconds; otherwise only the day is used. Parsing runs toValue →
 * toNamedValue, which accepts a Date, an integer millisecond count, or text for DateTime.parse in
 * the instance's zone. isValidName reuses this for the bounds. DATE_NOW_HELP (day only), DATE_HELP
 * (with time) and DATE_MILLIS (with milliseconds) are shared instances built at class load.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;
import arc.utils.DateTime;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class DateType extends DataType2 {
    public static final DateType DATE_NOW_HELP = createDateOnly();
    public static final DateType DATE_HELP = new DateType();
    public static final DateType DATE_MILLIS = createWithMillis();
    /**
     * DATE_TYPE is the very same object as DATE_HELP, so a change to either shows in both.
     */
    public static final DateType DATE_TYPE = DATE_HELP;
    /**
     * The epoch text inside this help string is fixed at class load, using the default locale and
     * the JVM default time zone of that moment.
     */
    public static final String DATE_HELP_TIME = "Date in the format 'DD-MMM-YYYY' or 'DD-MMM-YYYY HH:MM:SS' with a 24 hour clock. The time is optional. Dates use the proleptic Gregorian and Julian calendar. Dates also support miliseconds from epoch as a long integer and the symbolic values: ['now' is current time, 'today' is current date, 'epoch' is the origin of time values (" + epochString() + ")]. Expressions of the form: '<date> <+|-> <range> <unit>' where unit is one of: [sec,min,hour,day,week,month,year]";
    public static final String DATE_HELP_PLAIN = "Date in the format 'DD-MMM-YYYY'. Dates use the proleptic Gregorian and Julian calendar. Dates also support miliseconds from epoch as a long integer and the symbolic values: ['now' is current time, 'today' is current date, 'epoch' is the origin of date values (" + formatDate(new Date(0)) + ")]. Expressions of the form: '<date> <+|-> <range> <unit>' where unit is one of: [sec,min,hour,day,week,month,year]";
    private static TimeZone UTC = TimeZone.getTimeZone("UTC");
    private Fuzzy fuzzy;
    private boolean withTime;
    private boolean withMillis;
    private boolean hasMin;
    /**
     * A null zone means getTimeZone falls back to the JVM default, while toText falls back to
     * TimeZoneUtil.defaultTimeZone() and getDescription passes the null on unchanged.
     */
    private TimeZone timeZone;
    /**
     * Bounds are kept as text and parsed through toValue on each use, so they may be written in
     * any form toValue accepts, such as a millisecond count.
     */
    private String minDate;
    private String maxDate;

    public DateType() {
        this.withTime = true;
        this.withMillis = false;
        this.fuzzy = Fuzzy.YES;
    }

    public DateType(Fuzzy fuzzy) {
        this.withTime = true;
        this.withMillis = false;
        this.fuzzy = fuzzy;
    }

    public void setFuzzy(boolean b) {
        this.fuzzy = Fuzzy.booleanValue(b);
    }

    public boolean isWithTime() {
        return this.withTime;
    }

    public boolean isWithMillis() {
        return this.withMillis;
    }

    public void setWithMillis(boolean withMillis) {
        this.withMillis = withMillis;
    }

    @Override
    public boolean isSameTypeAs(DataType2 dt) {
        // The cast below relies on the base check having rejected anything that isn't a DateType.
        // Two types match only if fuzzy, the time and millisecond flags and both bound strings
        // match; the time zone isn't compared.
        if (!super.isSameTypeAs(dt)) {
            return false;
        }
        DateType dt2 = (DateType) dt;
        if (!this.fuzzy.equals(dt2.fuzzy)) {
            return false;
        }
        if (this.withTime != dt2.isWithTime()) {
            return false;
        }
        if (this.withMillis != dt2.isWithMillis()) {
            return false;
        }
        // Bounds are compared as text, so two bounds naming the same instant in different forms
        // count as different types.
        if (!StringUtil.equal(this.minDate, dt2.minDate)) {
            return false;
        }
        if (StringUtil.equal(this.maxDate, dt2.maxDate)) {
            return true;
        }
        return false;
    }

    @Override
    public boolean isValidName(String s) {
        // Null or unparseable input is simply invalid. An unparseable bound is instead raised as
        // an AssertionError, treating it as a setup error of the type rather than bad input.
        if (s == null) {
            return false;
        }
        Date d;
        try {
            d = (Date) toValue(s);
            if (d == null) {
                return false;
            }
        } catch (Throwable th) {
            return false;
        }
        if (this.minDate != null) {
            try {
                Date min = (Date) toValue(this.minDate);
                if (min == null) {
                    return false;
                }
                // Bounds are inclusive: a date equal to the minimum or maximum passes, since only
                // before() and after() reject.
                if (d.before(min)) {
                    return false;
                }
            } catch (Throwable t) {
                throw new AssertionError("Invalid minimum date specification: " + this.minDate, t);
            }
        }
        if (this.maxDate != null) {
            try {
                Date max = (Date) toValue(this.maxDate);
                if (max == null) {
                    return false;
                }
                if (d.after(max)) {
                    return false;
                }
            } catch (Throwable t2) {
                throw new AssertionError("Invalid maximum date specification: " + this.maxDate, t2);
            }
        }
        return true;
    }

    @Override
    public Object toValue(Object o) throws ParseException {
        return toNamedValue(o, null);
    }

    public TimeZone getTimeZone() {
        if (this.timeZone == null) {
            return TimeZone.getDefault();
        }
        return this.timeZone;
    }

    @Override
    public Object toNamedValue(Object o, String formatString) throws ParseException {
        // A Date is returned as is, with no time zone or format applied.
        if (o instanceof Date) {
            return o;
        }
        String text = o.toString();
        // Integer text is read as milliseconds since the epoch before any date parsing, e.g.
        // "86400000" gives one day after the epoch. Such text is never matched against a format
        // string.
        if (NumberUtil.isInteger(text)) {
            try {
                long value = Long.parseLong(text);
                return new Date(value);
            } catch (Throwable th) {
                throw th;
            }
        } else if (formatString == null) {
            // With no format string, DateTime.parse gets this type's zone, fuzzy setting, withTime
            // and hasMin.
            return parseDate(text, getTimeZone(), this.fuzzy, this.withTime, this.hasMin);
        } else {
            // With a format string, the default locale is tried first and English second, so
            // English month names still parse under another default locale. If both attempts fail,
            // the first locale's error is the one thrown.
            SimpleDateFormat frm = new SimpleDateFormat(formatString, LocaleUtil.defaultLocale());
            try {
                return parseDate(frm, text, getTimeZone(), this.fuzzy);
            } catch (Throwable firstError) {
                SimpleDateFormat frm2 = new SimpleDateFormat(formatString, Locale.ENGLISH);
                try {
                    return parseDate(frm2, text, getTimeZone(), this.fuzzy);
                } catch (Throwable th3) {
                    throw firstError;
                }
            }
        }
    }

    @Override
    public String parse(String s) throws ParseException {
        if (s == null) {
            return s;
        }
        if (s.equalsIgnoreCase("now")) {
            return buildFormat().format(Clock.now());
        }
        if (s.equalsIgnoreCase("today")) {
            SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy", LocaleUtil.defaultLocale());
            return format.format(Clock.now());
        } else if (s.equalsIgnoreCase("epoch")) {
            return epochString();
        } else {
            Date d = DateTime.tryParse(s, null);
            if (d != null) {
                return buildFormat().format(d);
            }
            return s;
        }
    }

    /**
     * Patterns run from "dd-MMM-yyyy" when fuzzy.yes() is false, through "dd-MMM-yyyy HH:mm" when
     * fuzzy.yes() holds but withTime is off, to seconds or ".SSS" milliseconds when both hold. No
     * zone is set, so output is in the JVM default zone, not this type's zone.
     */
    private SimpleDateFormat buildFormat() {
        String format;
        if (this.fuzzy.yes()) {
            if (this.withTime) {
                if (this.withMillis) {
                    format = "dd-MMM-yyyy HH:mm:ss.SSS";
                } else {
                    format = "dd-MMM-yyyy HH:mm:ss";
                }
            } else {
                format = "dd-MMM-yyyy HH:mm";
            }
        } else {
            format = "dd-MMM-yyyy";
        }
        SimpleDateFormat frm1 = new SimpleDateFormat(format, LocaleUtil.defaultLocale());
        return frm1;
    }

    public static String epochString() {
        SimpleDateFormat format = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", LocaleUtil.defaultLocale());
        return format.format(new Date(0));
    }

    /**
     * Identical to parseDateDefault: both parse in the JVM default zone.
     */
    public static Date parseDefaultZone(String date) throws ParseException {
        return parseDate(date, TimeZone.getDefault());
    }

    public static Date parseDateDefault(String date) throws ParseException {
        return parseDate(date, TimeZone.getDefault());
    }

    public static Date parseDate(String date, TimeZone tz) throws ParseException {
        return DateTime.parse(date, tz);
    }

    public static Date parseDate(String date, TimeZone tz, Fuzzy fuzzy, boolean withTime, boolean hasMinutes) throws ParseException {
        return DateTime.parse(date, tz, fuzzy, withTime, hasMinutes);
    }

    public static Date parseDate(SimpleDateFormat frm, String date, TimeZone tz, Fuzzy fuzzy) throws ParseException {
        return DateTime.parse(frm, date, tz, fuzzy);
    }

    /**
     * Only NO selects the date-only help; YES, MAYBE and UNKNOWN all select the help that mentions
     * time.
     */
    private static String descriptionFor(Fuzzy fuzzy) {
        switch (fuzzy) {
            case YES:
            case MAYBE:
            case UNKNOWN:
                return DATE_HELP_TIME;
            case NO:
                return DATE_HELP_PLAIN;
            default:
                return DATE_HELP_PLAIN;
        }
    }

    @Override
    public String getDescription() {
        String desc = descriptionFor(this.fuzzy);
        // Bound text is appended to the help. When both bounds are set they go through
        // DateTime.formatTimestamp, and a single bound goes through DateTime.format. A bound that
        // fails to parse is shown as its raw text instead.
        if (this.minDate != null || this.maxDate != null) {
            if (this.minDate != null && this.maxDate != null) {
                try {
                    return desc + ". No earlier than " + DateTime.formatTimestamp(DateTime.parse(this.minDate, this.timeZone)) + " and no later than " + DateTime.formatTimestamp(DateTime.parse(this.maxDate, this.timeZone));
                } catch (Throwable th) {
                    return desc + ". No earlier than " + this.minDate + " and no later than " + this.maxDate;
                }
            } else if (this.minDate == null) {
                try {
                    return desc + ". No later than " + DateTime.format(DateTime.parse(this.maxDate, this.timeZone), this.timeZone);
                } catch (Throwable th2) {
                    return desc + ". No later than " + this.maxDate;
                }
            } else if (this.maxDate == null) {
                try {
                    return desc + ". No earlier than " + DateTime.format(DateTime.parse(this.minDate, this.timeZone), this.timeZone);
                } catch (Throwable th3) {
                    return desc + ". No earlier than " + this.minDate;
                }
            }
        }
        return desc;
    }

    @Override
    public int getTypeCode() {
        return 4;
    }

    @Override
    public String getName() {
        return typeName();
    }

    public static String typeName() {
        return "date";
    }

    public static String formatDate(Date date, Locale locale) {
        return formatDate(date, false, locale);
    }

    /**
     * A null date gives null rather than an exception, and a null locale falls back to
     * LocaleUtil.defaultLocale().
     */
    public static String formatDate(Date date, boolean withMillis, Locale locale) {
        if (date == null) {
            return null;
        }
        if (locale == null) {
            locale = LocaleUtil.defaultLocale();
        }
        if (withMillis) {
            return formatDate(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS", locale), date);
        }
        return formatDate(new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", locale), date);
    }

    /**
     * This variant stops at minutes and keeps the JVM default zone when tz is null.
     */
    public static String formatDate(Date date, TimeZone tz) {
        if (date == null) {
            return null;
        }
        DateFormat frm = new SimpleDateFormat("dd-MMM-yyyy HH:mm", LocaleUtil.defaultLocale());
        if (tz != null) {
            frm.setTimeZone(tz);
        }
        return formatDate(frm, date);
    }

    /**
     * Has no null check of its own; the formatDate overloads that call it check the date first.
     */
    public static String formatDate(DateFormat frm, Date date) {
        return frm.format(date);
    }

    public static String formatDate(Date date, TimeZone tz, boolean withMillis) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat frm = null;
        if (withMillis) {
            frm = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS", LocaleUtil.defaultLocale());
        } else {
            frm = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", LocaleUtil.defaultLocale());
        }
        if (tz != null) {
            frm.setTimeZone(tz);
        }
        return frm.format(date);
    }

    public static String formatDate(Date date) {
        if (date == null) {
            return null;
        }
        return formatDay(new SimpleDateFormat("dd-MMM-yyyy", LocaleUtil.defaultLocale()), date);
    }

    public static String formatDay(Date date, TimeZone tz) {
        if (date == null) {
            return null;
        }
        SimpleDateFormat frm = new SimpleDateFormat("dd-MMM-yyyy", LocaleUtil.defaultLocale());
        frm.setTimeZone(tz);
        return frm.format(date);
    }

    /**
     * Unlike formatDate(DateFormat, Date), a null date gives null here.
     */
    public static String formatDay(DateFormat frm, Date date) {
        if (date == null) {
            return null;
        }
        return frm.format(date);
    }

    @Override
    public String toText(Object date) {
        // A String is returned unformatted; any other non-Date value fails the cast below with
        // ClassCastException.
        if (date instanceof String) {
            return (String) date;
        }
        Date date2 = (Date) date;
        TimeZone tmp = this.timeZone;
        if (tmp == null) {
            tmp = TimeZoneUtil.defaultTimeZone();
        }
        // A PreciseDate formats itself, showing milliseconds only when fuzzy.yes(), withTime and
        // withMillis all hold.
        if (date2 instanceof PreciseDate) {
            PreciseDate pdate = (PreciseDate) date2;
            boolean withMillis = false;
            if (this.fuzzy.yes() && this.withTime) {
                withMillis = this.withMillis;
            }
            return pdate.format(tmp, withMillis);
        } else if (this.fuzzy.yes()) {
            SimpleDateFormat frm = null;
            if (this.withTime) {
                if (this.withMillis) {
                    // These patterns use the JVM's default format locale, not
                    // LocaleUtil.defaultLocale() as buildFormat does, so month names can differ
                    // between the two.
                    frm = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss.SSS");
                } else {
                    frm = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss");
                }
            } else {
                frm = new SimpleDateFormat("dd-MMM-yyyy HH:mm");
            }
            if (tmp != null) {
                frm.setTimeZone(tmp);
            }
            return formatDate(frm, date2);
        } else {
            SimpleDateFormat frm2 = new SimpleDateFormat("dd-MMM-yyyy");
            if (tmp != null) {
                frm2.setTimeZone(tmp);
            }
            return formatDay(frm2, date2);
        }
    }

    @Override
    public Class getValueClass() {
        return Date.class;
    }

    private static DateType createDateOnly() {
        DateType de = new DateType();
        de.setFuzzy(false);
        return de;
    }

    /**
     * withTime stays true from the constructor, so with fuzzy set to true the formats include
     * ".SSS" milliseconds.
     */
    private static DateType createWithMillis() {
        DateType de = new DateType();
        de.setFuzzy(true);
        de.setWithMillis(true);
        return de;
    }
}
