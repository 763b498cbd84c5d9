/*
 * Rewrites the panel message with the seconds left in a multi-factor wait, e.g. 30 gives "...: 30
 * seconds remaining."
 */
package app.asset;

class MfaCountdownTask implements Runnable {

	final long seconds;
	final LoginPanel panel;

	MfaCountdownTask(LoginPanel panel, long seconds) {
		this.panel = panel;
		this.seconds = seconds;
	}

	@Override
	public void run() {

		this.panel.messageText
				.setText("Waiting for multi-factor approval: " + seconds
						+ " seconds remaining.");

	}
}
