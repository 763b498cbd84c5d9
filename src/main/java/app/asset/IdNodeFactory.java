/*
 * Cell factory that renders a Long id through the explorer's id renderer.
 */
package app.asset;

import arc.mf.app.AssetExplorer;

import javafx.scene.Node;

public class IdNodeFactory implements CellFactory {

    final AssetExplorer explorer;

    public IdNodeFactory(AssetExplorer instance) {
        this.explorer = instance;
    }

    public Node createNodeForId(Object item, Long id) {

        // A null id returns null without calling the renderer.
        if (id == null) {
            return null;
        }

        // Render the node for this id
        return this.explorer.idRenderer.render(id);
    }

    public Node createNode(Object item, Object value) {
        // The value must be a Long or null; any other type fails the cast.
        return createNodeForId(item, (Long) value);
    }

}
