/*
 * Empties the login panel's message and re-enables its password field. clearMessage queues it
 * through UiThread.runLater.
 */
package app.asset;

class ClearMessageTask implements Runnable {

	final LoginPanel panel;

	ClearMessageTask(LoginPanel panel) {
		this.panel = panel;
	}

	@Override
	public void run() {

		this.panel.messageText.setText("");
		this.panel.passwordField.setDisable(false);

	}
}
