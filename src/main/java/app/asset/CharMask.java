package app.asset;

/**
 * A set of ASCII characters as two 64-bit masks: lowMask for characters 0-63, highMask for
 * 64-127. Characters outside ASCII are ignored.
 */
public class CharMask {

    public long lowMask;
    public long highMask;

    /**
     * Adds the characters from first to last, both included.
     */
    public CharMask add(int first, int last) {
        for (int c = first; c <= last; c++) {
            set(c, true);
        }
        return this;
    }

    public CharMask add(String chars) {
        for (int i = 0; i < chars.length(); i++) {
            set(chars.charAt(i), true);
        }
        return this;
    }

    public CharMask remove(String chars) {
        for (int i = 0; i < chars.length(); i++) {
            set(chars.charAt(i), false);
        }
        return this;
    }

    private void set(int c, boolean on) {
        if (c < 0 || c > 127) {
            return;
        }
        long bit = 1L << (c & 63);
        if (c < 64) {
            lowMask = on ? lowMask | bit : lowMask & ~bit;
        } else {
            highMask = on ? highMask | bit : highMask & ~bit;
        }
    }
}
