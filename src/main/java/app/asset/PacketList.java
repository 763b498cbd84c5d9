/*
 * An in-memory PacketReader over parts added with add, which next hands out in insertion order.
 * closeAll finishes every part, ignoring errors, and then closes any registered closeables, but it
 * does nothing while the list is locked.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class PacketList implements PacketReader {

    private List parts;
    private int index;
    private int initialCount;
    private int maxCount;
    /**
     * Incremented by lock; any value above zero makes closeAll return without closing anything.
     */
    private int lockCount;
    private List closeables;
    private boolean open = true;

    public PacketList() {
        this(0, 0);
    }

    public PacketList(int initialCount, int maxCount) {
        this.parts = new ArrayList(2);
        this.initialCount = initialCount;
        this.maxCount = maxCount;
        this.lockCount = 0;
    }

    public void add(DataPart part) {
        this.parts.add(part);
    }

    public Iterator iterator() {
        return this.parts.iterator();
    }

    public int size() {
        return this.parts.size();
    }

    public boolean hasNext() {
        return this.index < this.size();
    }

    /**
     * Returns null rather than throwing once every part has been taken. The index only moves
     * forward, so each part is handed out once.
     */
    public DataPart next() {
        if (hasNext()) {
            return (DataPart) this.parts.get(this.index++);
        } else {
            return null;
        }
    }

    public void closeAll() {
        if (this.lockCount > 0)
            return;

        // Close all data parts. ignore any errors.
        DataPart part;
        for (Iterator i = this.parts.iterator(); i.hasNext();) {
            part = (DataPart) i.next();
            // finish reads out what is left of the part, waiting up to one second, and closes it;
            // a failure on one part does not stop the rest.
            try {
                part.finish();
            } catch (Throwable e) {
                // DO NOTHING
            }
        }
        closeListeners();
    }

    public void lock() {
        this.lockCount++;
    }

    /**
     * Counts the parts not yet handed out: with 3 parts and one call to next, this gives 2.
     */
    public int remaining() {
        return this.parts.size() - this.index;
    }

    public void setAborted(boolean value) {
        // not actually needed in this 'packet reader'
    }

    public boolean isAborted() {
        // not actually needed in this 'packet reader'
        return false;
    }

    private void closeListeners() {
        if (this.closeables != null) {
            // Notify all registered listeners
            for (Iterator i = this.closeables.iterator(); i.hasNext();) {
                ((Closeable) i.next()).close();
            }
        }
    }

}
