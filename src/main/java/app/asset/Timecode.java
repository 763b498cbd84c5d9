/*
 * Holds an hours:minutes:seconds:frames timecode and converts it to seconds at a frame rate the
 * caller gives.
 */
package app.asset;

import java.util.List;

public class Timecode {
    private int hours;
    private int minutes;
    private int seconds;
    private int frames;

    public Timecode(int hours, int minutes, int seconds, int frames) {
        this.hours = hours;
        this.minutes = minutes;
        this.seconds = seconds;
        this.frames = frames;
    }

    /**
     * Seconds are included in total
     *
     * FrameRate can be 29.97 or 24, or whatever
     */
    public double toSeconds(double frameRate) {
        // Frames become a fraction of a second, so 01:02:03:12 at 24 fps gives 3600 + 120 + 3 +
        // 0.5 = 3723.5.
        double fractionToAdd = this.frames / frameRate;
        return (this.hours * 3600) + (this.minutes * 60) + this.seconds + fractionToAdd;
    }

    public static Timecode parse(String time) {
        if (time == null) {
            return null;
        }

        List<String> spl = new Splitter(time, ":").split();

        // Null input or anything other than exactly four colon-separated parts gives null.
        if (spl == null || spl.size() != 4) {
            return null;
        }

        try {
            int hours = Integer.parseInt(spl.get(0));
            int minutes = Integer.parseInt(spl.get(1));
            int seconds = Integer.parseInt(spl.get(2));
            int frame = Integer.parseInt(spl.get(3));

            return new Timecode(hours, minutes, seconds, frame);
        } catch (Throwable th) {
            // A non-numeric part makes parseInt throw, and this returns null instead. Callers
            // therefore check for null rather than catching an exception.
            return null;
        }
    }
}
