/*
 * Clears the login panel's providers, by loading with null, whenever the watched boolean changes
 * to false.
 */
package app.asset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class NullOnFalseListener implements ChangeListener<Boolean> {
	
	final LoginPanel owner;

	NullOnFalseListener(LoginPanel owner) {
		this.owner = owner;
	}

	@Override
	public void changed(ObservableValue<? extends Boolean> observable, Boolean oldValue, Boolean newValue) {
		// Notifications that carry an unchanged value are ignored.
		if(!ObjectUtil.areEqual(oldValue, newValue)) {
			if(newValue == false)
				owner.loadProviders(null);
		}
	}
}
