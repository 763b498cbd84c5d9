package app.asset;

import javafx.scene.Node;

/**
 * Builds the node that shows a value of an item, such as a table cell.
 */
public interface CellFactory {

    Node createNode(Object item, Object value);
}
