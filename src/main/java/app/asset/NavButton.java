package app.asset;

import javafx.scene.control.Label;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * A button of a paging control: an image, shown in its hover form while the pointer is on it.
 */
public class NavButton extends Label {

    public NavButton(String icon, String hoverIcon, int size) {
        Image normal = new Image(NavButton.class.getResource(icon).toExternalForm(), size, size, true, true);
        Image hover = new Image(NavButton.class.getResource(hoverIcon).toExternalForm(), size, size, true, true);
        ImageView view = new ImageView(normal);
        setGraphic(view);
        setOnMouseEntered(e -> view.setImage(hover));
        setOnMouseExited(e -> view.setImage(normal));
    }
}
