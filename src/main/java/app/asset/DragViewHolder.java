package app.asset;

import arc.gui.jfx.widget.tree.TreeDragView;

import javafx.scene.Node;
import javafx.stage.Popup;
import javafx.stage.Window;

/**
 * Holds the view that follows a drag over a drop target: what is dragged and whether it can be
 * dropped there.
 */
public class DragViewHolder {

    private static final DragViewHolder INSTANCE = new DragViewHolder();

    private TreeDragView view;
    private Popup popup;

    public static DragViewHolder get() {
        return INSTANCE;
    }

    public Node getView() {
        if (view == null) {
            view = new TreeDragView();
        }
        return view;
    }

    /**
     * Shows the view with the message just below and right of the screen point.
     */
    void show(Window owner, double x, double y, String message) {
        ((TreeDragView)getView()).setMessage(message);
        if (popup == null) {
            popup = new Popup();
            popup.getContent().add(view);
        }
        if (!popup.isShowing()) {
            popup.show(owner);
        }
        popup.setX(x + 16);
        popup.setY(y + 16);
    }

    void hide() {
        if (popup != null) {
            popup.hide();
        }
    }
}
