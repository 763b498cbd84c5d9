package app.asset;

import arc.mf.client.future.FutureState;

/**
 * An operation that runs in the background and ends with a result or a failure.
 */
public abstract class AsyncOperation {

    private FutureState state;
    private Object result;

    /**
     * Starts the work; it ends in complete or fail.
     */
    protected abstract void onStart();

    protected void setState(FutureState state) {
        this.state = state;
    }

    public void complete(Object result) {
        this.result = result;
        setState(FutureState.DONE);
    }

    /**
     * A failure is reported to the user.
     */
    public void fail(Throwable t) {
        setState(FutureState.FAILED);
        Dialogs.reportError(t);
    }

    /**
     * A failure of a call made with the given arguments; the arguments are logged with it.
     */
    public void fail(String args, Throwable t) {
        Log.error("Arguments: " + args, t);
        fail(t);
    }
}
