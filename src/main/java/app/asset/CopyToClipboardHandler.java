/*
 * Action handler that replaces the system clipboard's content with the description of the owner's
 * source, as plain text.
 */
package app.asset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

class CopyToClipboardHandler implements EventHandler {
    final ClipboardSource owner;
    CopyToClipboardHandler(ClipboardSource owner) {
        this.owner = owner;
    }
	
	public void copy(ActionEvent event) {
		// JavaFX requires getSystemClipboard to be called on the application thread, which is
		// where event handlers run.
		final Clipboard clipboard = Clipboard.getSystemClipboard();
		final ClipboardContent content = new ClipboardContent();
		content.putString(owner.source.getDescription());
		clipboard.setContent(content);
	}

    @Override
    public void handle(Event event) {
        copy((ActionEvent) event);
    }
}
