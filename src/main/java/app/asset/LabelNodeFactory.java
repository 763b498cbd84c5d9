/*
 * Cell factory that shows a String value as an explorer label aligned center-left; the item
 * argument is not used.
 */
package app.asset;

import arc.mf.app.AssetExplorer;

import javafx.geometry.Pos;
import javafx.scene.Node;

public class LabelNodeFactory implements CellFactory {

    final AssetExplorer explorer;

    public LabelNodeFactory(AssetExplorer instance) {
        this.explorer = instance;
    }

    public Node createLabeledNode(Object item, String text) {
        return this.explorer.createLabel(text, Pos.CENTER_LEFT);
    }

    @Override
    public Node createNode(Object item, Object value) {
        // Any value that is not a String fails the cast.
        return createLabeledNode(item, (String) value);
    }

}
