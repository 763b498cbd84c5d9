/*
 * Handles Enter in the login panel by submitting, provided sign-in is enabled.
 */
package app.asset;

import javafx.event.EventHandler;
import javafx.scene.input.KeyCode;
import javafx.scene.input.KeyEvent;

class EnterKeySubmitHandler implements EventHandler<KeyEvent> {
	
	final LoginPanel owner;

	EnterKeySubmitHandler(LoginPanel owner) {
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
