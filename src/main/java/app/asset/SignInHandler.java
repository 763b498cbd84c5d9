/*
 * Handles the sign-in button's action by calling the panel's submit, which disables the form and
 * starts logon.
 */
package app.asset;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

class SignInHandler implements EventHandler<ActionEvent> {

	final LoginPanel panel;

	SignInHandler(LoginPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handle(ActionEvent event) {

		this.panel.submit();

	}

}
