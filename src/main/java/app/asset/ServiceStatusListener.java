package app.asset;

/**
 * Is told, at the status interval, that a call is still running.
 */
public interface ServiceStatusListener {

    void onStatus(long seq, long elapsedMs);
}
