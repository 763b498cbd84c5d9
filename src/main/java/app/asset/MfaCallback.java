package app.asset;

/**
 * Follows a logon that waits for multi-factor approval.
 */
public interface MfaCallback {

    /**
     * The wait has started on the named device and lasts at most the given time.
     */
    void onWait(String deviceModel, String deviceName, long remainingWaitTimeMs);

    void onBytes(long current, long total);

    /**
     * The wait is over.
     */
    void onDone();
}
