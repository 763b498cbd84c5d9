package app.asset;

/**
 * Aborts a running call (its connection and request number); the call's output handle holds it.
 */
public class TaskAbortAction {
    private final AbstractConnection connection;
    private final long seq;
    private volatile boolean aborted;

    public TaskAbortAction(AbstractConnection connection, long seq) {
        this.connection = connection;
        this.seq = seq;
    }

    /**
     * Marks the call aborted and drops its connection, which ends a send or wait in progress.
     */
    public void abort() throws java.io.IOException {
        aborted = true;
        connection.forceDisconnect();
    }

    public boolean isAborted() {
        return aborted;
    }
}
