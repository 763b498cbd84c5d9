/*
 * Copies the upload share's link to the system clipboard as plain text when its button fires.
 */
package app.asset;

import javafx.event.ActionEvent;
import javafx.event.Event;
import javafx.event.EventHandler;
import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;

class CopyLinkHandler implements EventHandler {
    final UploadShareDialog parent;

    CopyLinkHandler(UploadShareDialog parent) {
        this.parent = parent;
    }

    public void copyLink(ActionEvent event) {
        Clipboard clipboard = Clipboard.getSystemClipboard();
        ClipboardContent content = new ClipboardContent();
        content.putString(this.parent.share.getLink());
        clipboard.setContent(content);
    }

    /**
     * Installed as a button's action handler, so the incoming event is cast to ActionEvent.
     */
    @Override
    public void handle(Event event) {
        this.copyLink((ActionEvent)event);
    }
}
