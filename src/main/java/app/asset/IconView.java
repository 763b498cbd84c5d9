package app.asset;

import java.net.URL;

import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * Shows the image that a form names by its id, the path of an image that ships with the program,
 * such as "/resources/images/help.png". An id that names no such image shows nothing.
 */
public class IconView extends ImageView {

    public IconView(String id) {
        URL url = IconView.class.getResource(id);
        if (url != null) {
            setImage(new Image(url.toExternalForm()));
        }
    }
}
