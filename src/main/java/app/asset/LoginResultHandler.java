package app.asset;

import javafx.scene.paint.Color;

/**
 * Called on the logon thread, so the form is changed on the UI thread.
 */
class LoginResultHandler implements LoginCallback {

	final LoginPanel panel;

	LoginResultHandler(LoginPanel panel) {
		this.panel = panel;
	}

	@Override
	public void onSuccess() {
		UiThread.runLater(() -> {
			// Saved only on success, so failed attempts never become the remembered server.
			this.panel.saveServer();
			this.panel.setFormDisabled(false);
		});

	}

	@Override
	public void onFailure(String message) {
		UiThread.runLater(() -> {
			this.panel.messageText.setFill(Color.FIREBRICK);
			this.panel.messageText.setText(message);
			// Selected so that retyping replaces the rejected password.
			this.panel.passwordField.selectAll();
			this.panel.setFormDisabled(false);
		});
	}

}
