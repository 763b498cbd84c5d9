/*
 * Horizontal box showing connection status. It starts as disconnected and registers with Session,
 * so later logon and logoff events redraw it on the UI thread.
 */
package app.asset;

import javafx.geometry.Insets;
import javafx.scene.layout.HBox;

public class ConnectionStatusBox extends HBox {
	public ConnectionStatusBox() {
		super(3);
		setPadding(new Insets(0,0,0,3));
		showDisconnected();
		
		Session.addListener(new ConnectionListener(this));
	}
	
	void showConnected() {
		UiThread.runLater(new ConnectedStatusUpdater(this));
	}
	
	void showDisconnected() {
		UiThread.runLater(new DisconnectedStatusUpdater(this));
	}
}
