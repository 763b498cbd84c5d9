package app.asset;

import java.util.TimeZone;

/**
 * The time zone that dates are shown in.
 */
public final class TimeZoneUtil {

    private TimeZoneUtil() {
    }

    public static TimeZone defaultTimeZone() {
        return TimeZone.getDefault();
    }
}
