/*
 * One worker thread of a WorkerPool that runs a single item at a time. offer hands an item over
 * through a one-slot handoff guarded by this object's monitor. run takes the item, passes it to
 * the Processor and reports the outcome back to the pool. The slot is cleared only after the pool
 * has been told, and clearing wakes any blocked offer. stop makes take return null, ending the
 * loop, and the worker then removes itself from the pool.
 */
package app.asset;

class PoolWorker implements Runnable {
    private WorkerPool pool;

    private Processor processor;

    private Object pending;

    private boolean stopped;

    public PoolWorker(WorkerPool pool, Processor processor) {
        this.pool = pool;
        this.processor = processor;
    }

    /**
     * Blocks while an earlier item still fills the slot. Interrupts are swallowed and the wait is
     * retried. Returns false only if the worker was already stopped on entry.
     */
    public synchronized boolean offer(Object item) {
        if (this.stopped)
            return false;
        while (this.pending != null) {
            try {
                wait();
            } catch (Throwable throwable) {
            }
        }
        this.pending = item;
        notifyAll();
        return true;
    }

    public synchronized void stop() {
        // Wakes a thread waiting in take, so it rechecks stopped and returns null.
        this.stopped = true;
        notify();
    }

    private synchronized Object take() {
        if (this.stopped)
            return null;
        while (this.pending == null) {
            if (this.stopped)
                return null;
            try {
                wait();
            } catch (Throwable throwable) {
            }
        }
        // The item stays in the slot while it is processed, which keeps offer blocked until
        // clearPending runs.
        return this.pending;
    }

    private synchronized boolean hasPending() {
        return (this.pending == null) ? false : true;
    }

    private synchronized void clearPending() {
        this.pending = null;
        notifyAll();
    }

    public void run() {
        for (Object item = take(); item != null; item = take()) {
            try {
                this.processor.process(item);
                // Success is reported with a null failure. Anything thrown by process is passed to
                // the pool instead of ending the thread.
                this.pool.workerFinished(this, null);
            } catch (Throwable throwable) {
                this.pool.workerFinished(this, throwable);
            } finally {
                // Runs in finally so the slot is freed even if workerFinished itself throws.
                clearPending();
            }
        }
        // take returns null once stopped, even with an item in the slot. That item is reported as
        // terminated, so the pool's pending count still drops.
        if (hasPending())
            this.pool.workerFinished(this, new Exception("Terminated"));
        this.pool.removeWorker(this);
    }
}
