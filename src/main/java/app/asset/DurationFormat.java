/*
 * Formats a signed millisecond count as hours, minutes and seconds to three decimals, leaving out
 * leading zero units.
 */
package app.asset;

/**
 * Formats a duration in milliseconds for messages, e.g. "1 h 2 min 3.456 s".
 */
public final class DurationFormat {

    private DurationFormat() {
    }

    public static String format(long ms) {
        StringBuilder sb = new StringBuilder();
        if (ms < 0) {
            sb.append('-');
            ms = -ms;
        }
        long hours = ms / 3600000L;
        long minutes = (ms / 60000L) % 60;
        if (hours > 0) {
            sb.append(hours).append(" h ");
        }
        // Minutes show whenever hours do: 3600000 gives "1 h 0 min 0.000 s".
        if (hours > 0 || minutes > 0) {
            sb.append(minutes).append(" min ");
        }
        // For 3723456, this gives 3723 % 60 = 3 seconds and 456 ms, so the result is "1 h 2 min
        // 3.456 s".
        sb.append(String.format("%d.%03d s", (ms / 1000L) % 60, ms % 1000L));
        return sb.toString();
    }
}
