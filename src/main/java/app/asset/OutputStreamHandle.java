package app.asset;

/**
 * The handle of a running call's output: it holds the call's abort action while the call runs.
 */
public interface OutputStreamHandle {

    void register(TaskAbortAction action);

    void unregister(TaskAbortAction action);
}
