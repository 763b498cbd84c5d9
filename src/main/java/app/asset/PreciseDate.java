package app.asset;

import java.util.Date;
import java.util.TimeZone;

/**
 * A date that was given with its time of day, so it prints with the time even where dates print
 * as days.
 */
public class PreciseDate extends Date {

    public PreciseDate(long time) {
        super(time);
    }

    public String format(TimeZone tz, boolean withMillis) {
        return DateType.formatDate(this, tz, withMillis);
    }
}
