package arc.utils;

import app.asset.Clock;
import app.asset.DateType;
import app.asset.LocaleUtil;
import app.asset.PreciseDate;
import arc.mf.client.util.Fuzzy;

import java.text.ParseException;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Reads dates as the date types write them: "DD-MMM-YYYY", optionally followed by a 24 hour time
 * "HH:MM:SS" (with ".SSS" milliseconds); the symbolic values "now", "today" and "epoch"; and
 * expressions "<date> <+|-> <range> <unit>", where unit is one of sec, min, hour, day, week, month,
 * year (an "s" may follow). Month names are read in the default locale or in English.
 * A date given with its time of day is a PreciseDate; a day is a Date at its start.
 */
public class DateTime {

    private static final Pattern EXPRESSION = Pattern.compile(
            "(.+)\\s+([+-])\\s*(\\d+)\\s*(sec|min|hour|day|week|month|year)s?", Pattern.CASE_INSENSITIVE);

    private static final String DAY = "dd-MMM-yyyy";

    public static Date parse(String text) throws ParseException {
        return parse(text, null);
    }

    /**
     * Reads a date with or without its time. A null zone is the default zone.
     */
    public static Date parse(String text, TimeZone tz) throws ParseException {
        return parse(text, tz, Fuzzy.MAYBE, true, true);
    }

    /**
     * Reads a date. A time of day is accepted only when fuzzy is not NO and withTime is set; else
     * "now" and expressions are cut to their day. The time may stop at the minutes ("HH:MM") only
     * when hasMinutes is set.
     *
     * @throws ParseException if the text is not a date of these forms.
     */
    public static Date parse(String text, TimeZone tz, Fuzzy fuzzy, boolean withTime, boolean hasMinutes)
            throws ParseException {
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        return parseExpression(text.trim(), tz, fuzzy != Fuzzy.NO && withTime, hasMinutes);
    }

    /**
     * Reads a date in the given pattern, all of the text. A pattern with hours gives a
     * PreciseDate; with fuzzy NO the date is cut to its day.
     */
    public static Date parse(SimpleDateFormat frm, String text, TimeZone tz, Fuzzy fuzzy) throws ParseException {
        if (tz == null) {
            tz = TimeZone.getDefault();
        }
        frm.setTimeZone(tz);
        Date d = parseAll(frm, text);
        if (d == null) {
            throw new ParseException("Invalid date: '" + text + "'. Expected the form " + frm.toPattern(), 0);
        }
        if (fuzzy == Fuzzy.NO) {
            return startOfDay(d.getTime(), tz);
        }
        return frm.toPattern().matches(".*[HhKk].*") ? new PreciseDate(d.getTime()) : d;
    }

    /**
     * As parse(text, tz), or null if the text is not a date.
     */
    public static Date tryParse(String text, TimeZone tz) {
        try {
            return parse(text, tz);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * "DD-MMM-YYYY HH:MM:SS" in the default zone.
     */
    public static String formatTimestamp(Date date) {
        return format(date, null);
    }

    /**
     * "DD-MMM-YYYY HH:MM:SS" in the given zone, or the default zone if it is null.
     */
    public static String format(Date date, TimeZone tz) {
        return DateType.formatDate(date, tz, false);
    }

    private static Date parseExpression(String s, TimeZone tz, boolean time, boolean hasMinutes)
            throws ParseException {
        Matcher m = EXPRESSION.matcher(s);
        if (m.matches()) {
            Date base = parseExpression(m.group(1).trim(), tz, time, hasMinutes);
            int n = Integer.parseInt(m.group(3));
            String unit = m.group(4).toLowerCase();
            Calendar c = Calendar.getInstance(tz);
            c.setTime(base);
            c.add(field(unit), m.group(2).equals("-") ? -n : n);
            if (base instanceof PreciseDate || unit.equals("sec") || unit.equals("min") || unit.equals("hour")) {
                return precise(c.getTimeInMillis(), tz, time);
            }
            return c.getTime();
        }
        if (s.equalsIgnoreCase("now")) {
            return precise(Clock.now(), tz, time);
        }
        if (s.equalsIgnoreCase("today")) {
            return startOfDay(Clock.now(), tz);
        }
        if (s.equalsIgnoreCase("epoch")) {
            return precise(0, tz, time);
        }
        Date d = parseAll(format(DAY, tz), s);
        if (d != null) {
            return d;
        }
        if (time) {
            String[] patterns = hasMinutes
                    ? new String[]{DAY + " HH:mm:ss.SSS", DAY + " HH:mm:ss", DAY + " HH:mm"}
                    : new String[]{DAY + " HH:mm:ss.SSS", DAY + " HH:mm:ss"};
            for (String p : patterns) {
                d = parseAll(format(p, tz), s);
                if (d != null) {
                    return new PreciseDate(d.getTime());
                }
            }
        }
        throw new ParseException("Invalid date: '" + s + "'. Expected " + (time ? "DD-MMM-YYYY [HH:MM:SS]" : "DD-MMM-YYYY"), 0);
    }

    /**
     * Formats of the pattern in the default locale and, if that differs, in English.
     */
    private static SimpleDateFormat[] format(String pattern, TimeZone tz) {
        Locale locale = LocaleUtil.defaultLocale();
        SimpleDateFormat[] frms = locale.getLanguage().equals(Locale.ENGLISH.getLanguage())
                ? new SimpleDateFormat[]{new SimpleDateFormat(pattern, locale)}
                : new SimpleDateFormat[]{new SimpleDateFormat(pattern, locale), new SimpleDateFormat(pattern, Locale.ENGLISH)};
        for (SimpleDateFormat frm : frms) {
            frm.setTimeZone(tz);
        }
        return frms;
    }

    private static Date parseAll(SimpleDateFormat[] frms, String s) {
        for (SimpleDateFormat frm : frms) {
            Date d = parseAll(frm, s);
            if (d != null) {
                return d;
            }
        }
        return null;
    }

    /**
     * The date if the format reads all of the text, strictly; else null.
     */
    private static Date parseAll(SimpleDateFormat frm, String s) {
        frm.setLenient(false);
        ParsePosition pos = new ParsePosition(0);
        Date d = frm.parse(s, pos);
        if (d == null || pos.getIndex() != s.length()) {
            return null;
        }
        return d;
    }

    private static Date precise(long time, TimeZone tz, boolean withTime) {
        return withTime ? new PreciseDate(time) : startOfDay(time, tz);
    }

    private static Date startOfDay(long time, TimeZone tz) {
        Calendar c = Calendar.getInstance(tz);
        c.setTimeInMillis(time);
        c.set(Calendar.HOUR_OF_DAY, 0);
        c.set(Calendar.MINUTE, 0);
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTime();
    }

    private static int field(String unit) {
        switch (unit) {
            case "sec":
                return Calendar.SECOND;
            case "min":
                return Calendar.MINUTE;
            case "hour":
                return Calendar.HOUR_OF_DAY;
            case "day":
                return Calendar.DAY_OF_MONTH;
            case "week":
                return Calendar.WEEK_OF_YEAR;
            case "month":
                return Calendar.MONTH;
            default:
                return Calendar.YEAR;
        }
    }
}
