package arc.mf.dtype;

import java.util.concurrent.TimeUnit;

/**
 * A length of time: an amount of a unit, such as 7 days.
 */
public class TimeDuration {

    private final long amount;
    private final TimeUnit unit;

    public TimeDuration(long amount, TimeUnit unit) {
        this.amount = amount;
        this.unit = unit;
    }

    @Override
    public String toString() {
        return amount + " " + unit.name().toLowerCase();
    }
}
