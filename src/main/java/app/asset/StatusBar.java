/*
 * Provides one shared status bar, created on first use, and adds nodes to it on the UI thread.
 */
package app.asset;

import javafx.scene.Node;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

public class StatusBar {

	static HBox statusBar;

	public static Region getStatusBar() {
		ensureCreated();
		return statusBar;
	}

	public static void addNode(Node node) {
		ensureCreated();
		// Only adding the node is deferred; the bar is created at once on the caller's thread.
		UiThread.runLater(new AddNodeTask(node));
	}

	private synchronized static void ensureCreated() {
		if (statusBar != null) {
			return;
		}

		statusBar = new HBox();
		// Setting min, preferred and max to 20 pixels pins the bar's height.
		statusBar.setPrefHeight(20);
		statusBar.setMinHeight(20);
		statusBar.setMaxHeight(20);
		statusBar.setBorder(new Border(new BorderStroke(Color.BLACK, BorderStrokeStyle.SOLID, new CornerRadii(2), new BorderWidths(0.6))));
	}
}
