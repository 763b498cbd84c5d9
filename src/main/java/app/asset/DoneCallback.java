package app.asset;

/**
 * Called when an action is triggered; implementers carry the action out.
 */
public interface DoneCallback {

    void onDone();
}
