/*
 * When the transport choice changes, re-checks whether sign-in is allowed and resets the port to
 * the chosen transport's default, replacing any port typed earlier.
 */
package app.asset;

import arc.mf.desktop.server.Transport;

import javafx.event.ActionEvent;
import javafx.event.EventHandler;

class TransportChangeHandler implements EventHandler<ActionEvent> {

	final LoginPanel panel;

	TransportChangeHandler(LoginPanel panel) {
		this.panel = panel;
	}

	@Override
	public void handle(ActionEvent event) {

		this.panel.updateSignInEnabled();
		Transport transport = this.panel.getTransport();
		this.panel.portField.setValue(transport.defaultPort());

	}

}
