/*
 * Submits the login panel on Enter, but only when sign-in is currently enabled.
 */
package app.asset;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

class EnterKeyLogonHandler implements EventHandler<KeyEvent> {
	
	final LoginPanel owner;

	EnterKeyLogonHandler(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void handle(KeyEvent event) {
		// submit		
		if(owner.updateSignInEnabled() && (event.getCode()).equals(KeyCode.ENTER)) {
			owner.submit();
		}			
	}
}
