package app.asset;

import javafx.scene.Node;

/**
 * The pane that shows the details of an item.
 */
public interface DetailsSink {

    /**
     * Shows that the item has no details.
     */
    void showEmpty(Object item);

    void show(Object item, Node details);
}
