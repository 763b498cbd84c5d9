/*
 * Starts the multi-factor wait display. It shows the full wait time in a white message and
 * disables the password field until ClearMessageTask re-enables it.
 */
package app.asset;

import javafx.scene.paint.Color;

class MfaWaitStartTask implements Runnable {

	final long seconds;
	final LoginPanel panel;

	MfaWaitStartTask(LoginPanel panel, long seconds) {
		this.panel = panel;
		this.seconds = seconds;
	}

	@Override
	public void run() {

		this.panel.messageText.setFill(Color.WHITE);
		this.panel.messageText
				.setText("Waiting for multi-factor approval: " + seconds
						+ " seconds remaining.");

		this.panel.passwordField.setDisable(true);

	}
}
