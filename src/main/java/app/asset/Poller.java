package app.asset;

/**
 * A request that polls the server to re-assert a lock to avoid timeout.
 * 
 */
public class Poller implements Pollable {
    private ServiceRoute session;
    private long requestId;
    /**
     * Package-visible so the callbacks can clear it; once false, poll and cancel send nothing.
     */
    boolean active;

    /**
     * @param session
     *                The session route
     * @param requestId
     *                The ID of the request to poll
     */
    public Poller(ServiceRoute session, long requestId) {
        this.session = session;
        this.requestId = requestId;
        this.active = true;
    }

    /**
     * Cancel the poller ... if it's not already cancelled.
     */
    @Override
    public void cancel() {
        if (active) {
            SessionUnlock unlockRequest = new SessionUnlock(session, requestId);
            unlockRequest.execute(new StopCallback(this));
        }
    }

    /**
     * Send the message to the server.
     */
    @Override
    public boolean poll() {
        if (!active) {
            return false;
        }
        
        SessionRelock relockRequest = new SessionRelock(session, requestId, 60);
        // The reply, not this return value, decides whether later polls run.
        relockRequest.execute(new ActiveCallback(this));

        return true;
    }

    /**
     * Get the poll interval in seconds.
     */
    @Override
    public int getIntervalSeconds() {
        return 30;
    }
}
