/*
 * Appends the held node to the shared status bar box when run on the UI thread.
 */
package app.asset;

import javafx.scene.Node;

class AddNodeTask implements Runnable {
	
	final Node node;

	AddNodeTask(Node node) {
		this.node = node;
	}

	@Override
	public void run() {
		StatusBar.statusBar.getChildren().add(node);
	}
}
