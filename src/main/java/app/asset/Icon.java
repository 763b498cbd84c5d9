package app.asset;

import javafx.scene.Node;
import javafx.scene.image.Image;

/**
 * A small picture shown beside a name or on a button. Each node it gives is new, so one icon can
 * be shown in many places.
 */
public interface Icon {

    Node getNode();

    Image getImage(int width, int height);
}
