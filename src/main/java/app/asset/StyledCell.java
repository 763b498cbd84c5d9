package app.asset;

import arc.gui.document.TextStyle;

import javafx.scene.Node;

/**
 * A node placed in a text document with a style, or as it is when the style is null.
 */
public class StyledCell implements Component {

    private final Node node;

    public StyledCell(TextStyle style, Node node) {
        this.node = style == null ? node : style.apply(node);
    }

    public StyledCell(Node node) {
        this(null, node);
    }

    @Override
    public Node getNode() {
        return node;
    }
}
