package arc.mf.client.agent.task;

import app.asset.ProgressListener;
import app.asset.TaskStateListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A unit of background work, run once by TaskManager. Its state listeners are told of each change
 * of state, on the thread that makes it; its progress listeners of the bytes it moves.
 */
public abstract class Task implements ProgressListener {

    /**
     * Where a task stands: waiting to run, running, or ended well or with a failure.
     */
    public enum State {
        PENDING, RUNNING, COMPLETED, FAILED;

        /**
         * Whether the task ended without a failure.
         */
        public boolean completed() {
            return this == COMPLETED;
        }
    }

    private final String type;
    private final List<TaskStateListener> stateListeners = new CopyOnWriteArrayList<>();
    private final List<ProgressListener> progressListeners = new CopyOnWriteArrayList<>();
    private volatile State state = State.PENDING;
    private volatile Throwable failure;

    /**
     * @param listener told of the task's progress; may be null
     * @param type the kind of work, e.g. "asset.download", which names the thread that runs it
     */
    protected Task(ProgressListener listener, String type) {
        this.type = type;
        if (listener != null) {
            progressListeners.add(listener);
        }
    }

    /**
     * The work itself.
     */
    public abstract void run() throws Exception;

    /**
     * Runs the task on the calling thread: its resources are released at the end, then it is
     * COMPLETED, or FAILED with the throwable that ended it.
     */
    public void execute() {
        Throwable t = null;
        try {
            run();
        } catch (Throwable e) {
            t = e;
        } finally {
            finish();
        }
        failure = t;
        setState(t == null ? State.COMPLETED : State.FAILED);
    }

    public String getType() {
        return type;
    }

    public State getState() {
        return state;
    }

    /**
     * What ended the task, or null.
     */
    public Throwable getFailure() {
        return failure;
    }

    protected void setState(State state) {
        this.state = state;
        for (TaskStateListener l : stateListeners) {
            l.onStateChanged(state);
        }
    }

    public void addStateListener(TaskStateListener listener) {
        stateListeners.add(listener);
    }

    public void addProgressListener(ProgressListener listener) {
        progressListeners.add(listener);
    }

    @Override
    public void advance(int part) {
        for (ProgressListener l : progressListeners) {
            l.advance(part);
        }
    }

    @Override
    public void advance(int part, long size) {
        for (ProgressListener l : progressListeners) {
            l.advance(part, size);
        }
    }

    /**
     * Readies the task to run (again): PENDING, with no failure.
     */
    protected void prepare() {
        failure = null;
        state = State.PENDING;
    }

    /**
     * Releases what the task holds: its open resources, then its cleanups.
     */
    protected void finish() {
        closeResources();
        releaseCleanups();
    }

    /**
     * Releases the cleanups the task registered; it has none by default.
     */
    public void releaseCleanups() {
    }

    /**
     * Closes the entries the task keeps open; it has none by default.
     */
    public void closeAll() {
    }

    public void closeResources() {
        closeAll();
    }
}
