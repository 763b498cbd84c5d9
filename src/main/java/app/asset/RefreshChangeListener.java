/*
 * Re-evaluates whether sign-in is enabled on any change of the watched number; the old and new
 * values are ignored.
 */
package app.asset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class RefreshChangeListener implements ChangeListener<Number> {
	
	final LoginPanel owner;

	RefreshChangeListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ObservableValue<? extends Number> observable, Number oldValue, Number newValue) {
		owner.updateSignInEnabled();
	}
}
