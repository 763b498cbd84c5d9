package arc.gui.jfx.widget.tree;

import javafx.geometry.Insets;
import javafx.scene.control.Label;
import javafx.scene.layout.VBox;

/**
 * The view beside a drag over the tree or the asset list: a heading, the dragged item and the
 * drop target's answer.
 */
public class TreeDragView extends VBox {

    private final Label heading = new Label();
    private final Label detail = new Label();
    private final Label message = new Label();

    public TreeDragView() {
        super(2);
        setPadding(new Insets(4, 8, 4, 8));
        setStyle("-fx-background-color: #ffffe0; -fx-border-color: #a0a0a0;");
        heading.setStyle("-fx-font-weight: bold;");
        message.setStyle("-fx-font-style: italic;");
        getChildren().addAll(heading, detail, message);
    }

    public void setHeading(String text) {
        heading.setText(text);
    }

    public void setDetail(String text) {
        detail.setText(text);
    }

    public void setMessage(String text) {
        message.setText(text);
    }
}
