package app.asset;

/**
 * A range of values of one type: a low and a high bound, each optional (null) and each inclusive
 * or not.
 */
public class ValueRange {

    private final Object type;
    private final Comparable low;
    private final boolean lowInclusive;
    private final Comparable high;
    private final boolean highInclusive;

    /**
     * @param type the type of the values, or null when not known.
     */
    public ValueRange(Object type, Comparable low, boolean lowInclusive, Comparable high, boolean highInclusive) {
        this.type = type;
        this.low = low;
        this.lowInclusive = lowInclusive;
        this.high = high;
        this.highInclusive = highInclusive;
    }

    public Comparable low() {
        return low;
    }

    public Comparable high() {
        return high;
    }
}
