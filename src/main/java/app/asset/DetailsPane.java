package app.asset;

import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.ScrollPane;

/**
 * The pane of the main window that shows the details of the selected namespace or asset. A
 * reply that comes after another item was selected is dropped.
 */
public class DetailsPane extends ScrollPane implements DetailsSink {

    private Object item;

    public DetailsPane() {
        setFitToWidth(true);
    }

    /**
     * An asset is drawn by AssetInfoRenderer; any other item by the renderer of its type.
     */
    public void showDetails(Object item) {
        this.item = item;
        setContent(null);
        if (item instanceof Asset2) {
            AssetInfoRenderer.renderInto(item, this, false);
            return;
        }
        DocumentRenderer renderer = TypeRegistry.getInstance().get(item);
        if (renderer == null) {
            showEmpty(item);
        } else {
            renderer.loadDetails(item, this, false);
        }
    }

    @Override
    public void showEmpty(Object item) {
        if (item == this.item) {
            setContent(new Label("No details."));
        }
    }

    @Override
    public void show(Object item, Node details) {
        if (item == this.item) {
            setContent(details);
        }
    }
}
