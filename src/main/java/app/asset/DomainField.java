/*
 * Domain text field that re-checks whether sign-in can be enabled after a paste.
 */
package app.asset;

import javafx.scene.control.TextField;

class DomainField extends TextField {

	final LoginPanel panel;

	DomainField(LoginPanel panel) {
		this.panel = panel;
	}

	@Override
	public void paste() {
		super.paste();
		this.panel.updateSignInEnabled();
	}

}
