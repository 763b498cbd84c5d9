/*
 * On a connect action, reads the server host from the login panel, applies it, then re-evaluates
 * whether sign-in is enabled.
 */
package app.asset;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

class ConnectActionHandler implements EventHandler<ActionEvent> {
	
	final LoginPanel owner;

	ConnectActionHandler(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handle(ActionEvent e) {
		String serverUrl = owner.getServerHost();
		owner.applyServer(serverUrl);
		owner.updateSignInEnabled();
	}
}
