/*
 * Relays multi-factor wait progress to the login panel: the start of a wait with its duration,
 * countdown updates, and clearing the message when done.
 */
package app.asset;

public class ServerProgressListener implements MfaCallback {
	
	private LoginPanel target;
	public ServerProgressListener(LoginPanel target) {
		this.target = target;
	}
	
    @Override
    public void onWait(String message, String detail, long bytes) {
    	// The wait comes in milliseconds; the panel shows seconds.
    	this.target.startMfaWait(message,detail,bytes / 1000);
    }

    @Override
    public void onBytes(long current, long total) {
    	// Both values are passed unchanged, unlike the wait duration in onWait.
    	this.target.updateMfaCountdown(current, total);
    }

    @Override
    public void onDone() {
    	this.target.clearMessage();
    }
}
