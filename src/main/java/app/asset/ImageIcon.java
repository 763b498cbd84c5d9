/*
 * Loads a bundled image at its declared size once and keeps it; equality by path and size lets
 * IconCache share one instance and its loaded image.
 */
package app.asset;

import java.net.URL;
import java.util.Objects;

import javafx.scene.Node;
import javafx.scene.image.Image;
import javafx.scene.image.ImageView;

/**
 * An icon from an image file that ships with the program, such as
 * "/resources/apps/finder/folder.gif", shown at the given size. The image is read on first use.
 */
public class ImageIcon implements Icon {

    private final String path;
    private final int width;
    private final int height;
    /**
     * Kept after the first load at the declared size; left out of equality.
     */
    private Image image;

    public ImageIcon(String path, int width, int height) {
        this.path = path;
        this.width = width;
        this.height = height;
    }

    @Override
    public Node getNode() {
        return new ImageView(getImage(width, height));
    }

    @Override
    public synchronized Image getImage(int width, int height) {
        // Any other size bypasses the cache and rereads the file on every call.
        if (width != this.width || height != this.height) {
            return load(width, height);
        }
        // Under the method's lock, so concurrent first calls load once.
        if (image == null) {
            image = load(width, height);
        }
        return image;
    }

    private Image load(int width, int height) {
        URL url = ImageIcon.class.getResource(path);
        if (url == null) {
            throw new IllegalStateException("No image " + path);
        }
        // Fits within width by height keeping the aspect ratio: a 32×16 file asked at 16×16
        // becomes 16×8.
        return new Image(url.toExternalForm(), width, height, true, true);
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof ImageIcon)) {
            return false;
        }
        ImageIcon i = (ImageIcon) o;
        return path.equals(i.path) && width == i.width && height == i.height;
    }

    @Override
    public int hashCode() {
        return Objects.hash(path, width, height);
    }
}
