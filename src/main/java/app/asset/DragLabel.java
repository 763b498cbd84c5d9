package app.asset;

import javafx.scene.Node;

/**
 * What a dragged item shows: a title and its content.
 */
public class DragLabel {

    private final String title;
    private final Node content;

    public DragLabel(String title, Node content) {
        this.title = title;
        this.content = content;
    }

    public String getTitle() {
        return title;
    }

    public Node getContent() {
        return content;
    }
}
