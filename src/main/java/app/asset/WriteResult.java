package app.asset;

/**
 * The outcome of writing one file: whether it could be written, and whether anything on disk
 * changed.
 */
public class WriteResult {

    private boolean writable;
    private boolean changed;

    public boolean isWritable() {
        return writable;
    }

    public void setWritable(boolean writable) {
        this.writable = writable;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }
}
