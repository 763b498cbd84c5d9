package app.asset;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.control.MenuItem;
import javafx.scene.control.SeparatorMenuItem;

/**
 * A context menu for a target: entries (MenuEntry, an Action under its name, or MenuSeparator) are
 * added, build makes the menu's items, and show opens it. getResult completes with the Action the
 * user picks.
 */
public class ContextMenu {

    private final Object target;
    private final List entries = new ArrayList();
    private final List items = new ArrayList();
    private final TaskChain result = new TaskChain() {
        @Override
        protected void execute() {
            // Completes when the user picks an entry.
        }
    };

    public ContextMenu(Object target) {
        this.target = target;
    }

    public void add(Object entry) {
        entries.add(entry);
    }

    /**
     * Makes one item per entry; an entry with no action is disabled.
     */
    public void build() {
        items.clear();
        for (Object entry : entries) {
            if (entry instanceof MenuSeparator) {
                items.add(new SeparatorMenuItem());
                continue;
            }
            MenuEntry e = entry instanceof MenuEntry ? (MenuEntry)entry
                    : new MenuEntry(((Action)entry).getName(), (Action)entry);
            MenuItem item = new MenuItem(e.label);
            item.setDisable(!e.enabled || e.action == null);
            item.setOnAction(event -> result.complete(e.action));
            items.add(item);
        }
    }

    public TaskChain getResult() {
        return result;
    }

    /**
     * Opens the menu at the screen position, over the anchor; on the JavaFX thread.
     */
    public void show(Node anchor, double screenX, double screenY) {
        UiThread.runLater(() -> {
            javafx.scene.control.ContextMenu menu = new javafx.scene.control.ContextMenu();
            menu.getItems().addAll(items);
            menu.show(anchor, screenX, screenY);
        });
    }
}
