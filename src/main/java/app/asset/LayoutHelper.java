package app.asset;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.GridPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Pane;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;

/**
 * Padding, margins and spacing of nodes. A margin is kept by the pane that holds the node, so it
 * is set for every kind of pane the views use (HBox, VBox, StackPane, FlowPane, GridPane): it
 * then holds whichever of them the node is placed in.
 */
public class LayoutHelper {

    /**
     * The insets with the top replaced; null insets count as none.
     */
    public static Insets withTop(Insets insets, int top) {
        Insets i = insets == null ? Insets.EMPTY : insets;
        return new Insets(top, i.getRight(), i.getBottom(), i.getLeft());
    }

    public static Insets withRight(Insets insets, int right) {
        Insets i = insets == null ? Insets.EMPTY : insets;
        return new Insets(i.getTop(), right, i.getBottom(), i.getLeft());
    }

    public static Insets withLeft(Insets insets, int left) {
        Insets i = insets == null ? Insets.EMPTY : insets;
        return new Insets(i.getTop(), i.getRight(), i.getBottom(), left);
    }

    public static void applyPadding(Region region, Insets padding) {
        region.setPadding(padding);
    }

    /**
     * A pane that holds the node with the given padding on every side.
     */
    public static Region padded(Node node, int padding) {
        StackPane box = new StackPane(node);
        StackPane.setAlignment(node, Pos.TOP_LEFT);
        box.setPadding(new Insets(padding));
        return box;
    }

    public static void setMargin(Node node, int margin) {
        setMargin(node, new Insets(margin));
    }

    public static void setLeftMargin(Node node, double left) {
        Insets m = margin(node);
        setMargin(node, new Insets(m.getTop(), m.getRight(), m.getBottom(), left));
    }

    public static void setRightMargin(Node node, double right) {
        Insets m = margin(node);
        setMargin(node, new Insets(m.getTop(), right, m.getBottom(), m.getLeft()));
    }

    public static void setMargin(Node node, Insets margin) {
        HBox.setMargin(node, margin);
        VBox.setMargin(node, margin);
        StackPane.setMargin(node, margin);
        FlowPane.setMargin(node, margin);
        GridPane.setMargin(node, margin);
    }

    /**
     * The gap between the children of a row or a column.
     */
    public static void setSpacing(Pane pane, double spacing) {
        if (pane instanceof HBox) {
            ((HBox) pane).setSpacing(spacing);
        } else if (pane instanceof VBox) {
            ((VBox) pane).setSpacing(spacing);
        }
    }

    private static Insets margin(Node node) {
        Insets m = HBox.getMargin(node);
        return m == null ? Insets.EMPTY : m;
    }
}
