package app.asset;

/**
 * How far a piece of work of a known total (-1 when unknown) has come.
 */
public class ProgressIndicator {
    private final long total;
    private long done;

    public ProgressIndicator(long total) {
        this.total = total;
    }

    public synchronized void advance(int amount) {
        done += amount;
    }

    @Override
    public synchronized String toString() {
        return total < 0 ? String.valueOf(done) : done + "/" + total;
    }
}
