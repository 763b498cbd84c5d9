package app.asset;

import java.util.List;
import java.util.stream.Collectors;

import javafx.scene.input.Clipboard;
import javafx.scene.input.ClipboardContent;
import javafx.stage.Window;

/**
 * The namespace menu's "Copy": puts the selected items, one a line, or the namespace when nothing
 * is selected, on the clipboard as text.
 */
public class AssetCopyAction extends Action {

    private final NamespaceRef namespace;
    private final List items;

    public AssetCopyAction(Window w, NamespaceRef namespace, List items) {
        super("Copy", "Copy to the clipboard", null);
        this.namespace = namespace;
        this.items = items;
    }

    @Override
    public void run() {
        UiThread.runLater(() -> {
            ClipboardContent content = new ClipboardContent();
            content.putString(items == null ? namespace.getPath() : (String)items.stream().map(String::valueOf).collect(Collectors.joining("\n")));
            Clipboard.getSystemClipboard().setContent(content);
        });
    }
}
