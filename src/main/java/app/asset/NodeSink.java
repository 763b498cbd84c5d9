package app.asset;

import javafx.scene.Node;

/**
 * Takes a node built for it, such as the description of a definition.
 */
public interface NodeSink {

    void accept(Node node);
}
