/*
 * Runs submitted items on up to maxWorkers threads, each a PoolWorker that is reused for later
 * items. submit reserves a worker under this monitor, blocking while all are busy, then hands the
 * item over outside the lock. Workers report back through workerFinished, which puts them on the
 * idle list and lowers the busy and pending counts. awaitFinish waits until nothing is pending and
 * rethrows the first recorded failure; that failure also makes every later submit throw.
 * stopWorkers marks the pool terminated and stops the workers it created.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public class WorkerPool {
    public WorkerPool(String name, int maxWorkers, Processor processor) {
        this(name, maxWorkers, null, processor);
    }

    public WorkerPool(String name, int maxWorkers, WorkerFactory factory, Processor processor) {
        this.name = name;
        this.maxWorkers = maxWorkers;
        this.factory = factory;
        this.processor = processor;
    }

    public void submit(Object item) {
        PoolWorker worker = acquireWorker();
        // offer runs outside the pool lock because it can block until the worker's slot is free.
        // If the worker was already stopped, releaseWorker undoes the reservation so pendingCount
        // and busyCount stay balanced.
        if (!worker.offer(item)) {
            releaseWorker();
        }
    }

    public synchronized void awaitFinish() {
        // Interrupts are swallowed. The wait ends through notifyAll from workerFinished or
        // releaseWorker.
        while (this.pendingCount > 0) {
            try {
                wait();
            } catch (Throwable throwable) {
            }
        }
        // The failure is never cleared, so each later call rethrows the same throwable.
        if (this.failure != null)
            throw sneakyThrow(this.failure);
    }

    public synchronized List terminate() {
        // From here on acquireWorker refuses new items. The returned copy lets stopWorkers iterate
        // without the lock while workers remove themselves from the list.
        this.terminated = true;
        if (this.workers == null)
            return null;
        return new ArrayList(this.workers);
    }

    public void stopWorkers() {
        List workers = terminate();
        if (workers != null) {
            Iterator iterator = workers.iterator();
            while (iterator.hasNext()) {
                PoolWorker worker = (PoolWorker)iterator.next();
                worker.stop();
            }
        }
    }

    private synchronized PoolWorker acquireWorker() {
        if (this.terminated)
            throw sneakyThrow(new Exception("Processor has been terminated"));
        if (this.failure != null)
            throw sneakyThrow(this.failure);
        // Counted before waiting, so awaitFinish also waits for submits still blocked on a free
        // worker.
        this.pendingCount++;
        // For example, with maxWorkers 2 and two items running, a third submit waits here until
        // workerFinished drops busyCount to 1. A maxWorkers of 0 or less makes this wait forever.
        while (this.busyCount >= this.maxWorkers) {
            try {
                wait();
            } catch (Throwable throwable) {
            }
        }
        // Reuses the worker that went idle earliest, since workerFinished appends and this takes
        // from the front. A new thread, named after the pool, starts only when none is idle.
        PoolWorker worker = CollectionUtil.isEmpty(this.idleWorkers) ? null : (PoolWorker)this.idleWorkers.removeFirst();
        if (worker == null) {
            worker = new PoolWorker(this, this.processor);
            (new Thread(worker, this.name)).start();
            if (this.workers == null)
                this.workers = new LinkedList();
            this.workers.add(worker);
        }
        this.busyCount++;
        return worker;
    }

    private synchronized void releaseWorker() {
        this.busyCount--;
        this.pendingCount--;
        notifyAll();
    }

    /**
     * Called on the worker's own thread after each item. The worker is listed idle before its slot
     * is cleared, so a new offer to it may briefly wait in PoolWorker.offer.
     */
    final synchronized void workerFinished(PoolWorker worker, Throwable failure) {
        if (this.idleWorkers == null)
            this.idleWorkers = new LinkedList();
        this.idleWorkers.add(worker);
        this.busyCount--;
        this.pendingCount--;
        // Keeps only the first failure; later failures and null successes never overwrite it.
        if (this.failure == null)
            this.failure = failure;
        notifyAll();
    }

    synchronized void removeWorker(PoolWorker worker) {
        // Workers created by this pool were added in acquireWorker, which creates the list, so the
        // list exists by the time they remove themselves.
        this.workers.remove(worker);
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable paramThrowable) throws T {
        throw (T)paramThrowable;
    }

    private String name;

    private int maxWorkers;

    private WorkerFactory factory;

    private Processor processor;

    private LinkedList workers;

    private LinkedList idleWorkers;

    private int pendingCount;

    private int busyCount;

    private Throwable failure;

    private boolean terminated;
}
