/*
 * Rebuilds the connection status box with actor, server and encryption details, warning first if
 * the server version is incompatible.
 */
package app.asset;

import javafx.scene.control.Alert;
import javafx.scene.control.Alert.AlertType;
import javafx.scene.control.ButtonType;
import javafx.scene.text.Text;
import javafx.stage.Modality;

class ConnectedStatusUpdater implements Runnable {
	
	final ConnectionStatusBox box;

	ConnectedStatusUpdater(ConnectionStatusBox box) {
		this.box = box;
	}

	@Override
	public void run() {
		
		String n = Session.getActorName();
			
		String  s;
		
		String u = Session.getUser();
		
		String port = String.valueOf(Session.getServerPort());
		
		Boolean bool = Session.isEncrypted();
		// Null means no server is set, which gives an empty suffix.
		String crypt = bool == null ? "" : bool ? "ENCRYPTED" : "NOT ENCRYPTED";
		
		// For example, actor "a", user value "h", port 443 and encryption on give "a - h:443
		// ENCRYPTED".
		s = n + " - " + u + ":" + port + " " + crypt;
		
		if (!VersionCheck.isCompatible(Session.getServerVersion())) {
			s += " [INCOMPATIBLE SERVER VERSION " + Session.getServerVersion() + " - REQUIRE "
			        + VersionCheck.getRequiredVersion() + " or later]";
			Alert alert = new Alert(AlertType.WARNING,
			        "You are connected to an incompatible server version " + Session.getServerVersion()
			                + " - version " + VersionCheck.getRequiredVersion() + " or later is required. "
			                + "Some things may not work correctly.",
			        ButtonType.OK);
			alert.initModality(Modality.APPLICATION_MODAL);
			// showAndWait blocks until the alert is dismissed, so the box keeps its old text until
			// the warning is closed. This code must run on the UI thread.
			alert.showAndWait();
		}

		box.getChildren().clear();
		box.getChildren().add(new Text(s));
	}
}
