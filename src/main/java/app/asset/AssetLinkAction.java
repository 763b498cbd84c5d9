/*
 * Builds a menu action that copies the namespace's path as plain text; run only queues the
 * clipboard work, which reads the path when it runs rather than when the action is made.
 */
package app.asset;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.stage.Window;

/**
 * The namespace menu's "Copy Link": puts the namespace's path on the clipboard.
 */
public class AssetLinkAction extends Action {

    private final NamespaceRef namespace;

    public AssetLinkAction(Window w, NamespaceRef namespace) {
        super("Copy Link", "Copy the namespace's path to the clipboard", null);
        this.namespace = namespace;
    }

    @Override
    public void run() {
        // JavaFX lets the system clipboard be used only on its application thread, so the copy is
        // handed to UiThread.runLater.
        UiThread.runLater(() -> {
            ClipboardContent content = new ClipboardContent();
            content.putString(namespace.getPath());
            Clipboard.getSystemClipboard().setContent(content);
        });
    }
}
