package arc.mf.client.future;

/**
 * Where an asynchronous operation stands: under way, done with a result, or failed.
 */
public enum FutureState {
    GOING, DONE, FAILED
}
