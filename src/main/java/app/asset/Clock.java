package app.asset;

/**
 * The time source for elapsed times and "now".
 */
public final class Clock {

    private Clock() {
    }

    /**
     * @return the current time in milliseconds since the epoch.
     */
    public static long now() {
        return System.currentTimeMillis();
    }
}
