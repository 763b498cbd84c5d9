package app.asset;

import javafx.scene.Node;

/**
 * A part of a view, shown through its node.
 */
public interface Component {

    Node getNode();
}
