package app.asset;

import java.util.Collection;

import javafx.scene.Node;

/**
 * A place that takes drops: canDrop answers for each dragged item while the drag is over it, and
 * checkDrop runs once when the items are dropped there.
 */
public interface DropValidator {

    DropResult canDrop(Object item);

    void checkDrop(Node node, Collection items, DropCallback callback);
}
