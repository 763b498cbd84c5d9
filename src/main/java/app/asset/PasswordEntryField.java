/*
 * Password field that re-checks whether sign-in can be enabled after a paste.
 */
package app.asset;

import javafx.scene.control.PasswordField;

class PasswordEntryField extends PasswordField {
	final LoginPanel panel;

	PasswordEntryField(LoginPanel panel) {

		this.panel = panel;
	}


	@Override
	public void paste() {
		super.paste();
		panel.updateSignInEnabled();
	}
}
