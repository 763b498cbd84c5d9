/*
 * Cell factory that turns a Long id into a centered label whose source is the IconLookup result
 * for that id.
 */
package app.asset;

import arc.mf.app.AssetExplorer;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class IconNodeFactory implements CellFactory {

    final AssetExplorer explorer;

    public IconNodeFactory(AssetExplorer instance) {
        this.explorer = instance;
    }

    public Node createCenteredNode(Object item, Long id) {
        String source = IconLookup.lookup(id);
        return this.explorer.createLabel(source, Pos.CENTER);
    }

    public Node createNode(Object item, Object value) {
        // The value must be a Long or null; any other type fails the cast.
        return createCenteredNode(item, (Long) value);
    }

}
