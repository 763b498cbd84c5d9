/*
 * Replaces all content of the status box with a single "not connected" text when run.
 */
package app.asset;

import javafx.scene.text.Text;

class DisconnectedStatusUpdater implements Runnable {

	final ConnectionStatusBox box;

	DisconnectedStatusUpdater(ConnectionStatusBox box) {
		this.box = box;
	}

	@Override
	public void run() {
		box.getChildren().clear();
		box.getChildren().add(new Text("not connected"));
	}
}
