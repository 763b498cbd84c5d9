package app.asset;

import javafx.scene.Node;
import javafx.scene.layout.VBox;

/**
 * A document of text columns one below the other, such as the details of an asset, a namespace or
 * a user. Its parts look up their styles in the sheet they were made with.
 */
public class TextDocument implements Component, ColumnHost {

    private final VBox box = new VBox();

    public TextDocument(StyleSheet styles) {
        NodeStyler.applyStyle(box);
    }

    /**
     * The gap between the columns.
     */
    public void setSpacing(int spacing) {
        box.setSpacing(spacing);
    }

    @Override
    public TextColumn addColumn() {
        TextColumn column = new TextColumn(null);
        box.getChildren().add(column.getNode());
        return column;
    }

    @Override
    public Node getNode() {
        return box;
    }
}
