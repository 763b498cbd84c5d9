package app.asset;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.scene.paint.Color;

/**
 * The common looks of panes: the white page of a document and the thin rounded border of a group
 * of controls. Nodes that are no region keep their look.
 */
public class NodeStyler {

    public static void applyStyle(Node node) {
        if (node instanceof Region) {
            ((Region) node).setBackground(new Background(new BackgroundFill(Color.WHITE, CornerRadii.EMPTY, Insets.EMPTY)));
        }
    }

    public static void applyBorder(Node node) {
        if (node instanceof Region) {
            Region region = (Region) node;
            region.setBorder(new Border(new BorderStroke(ColourHelper.toPaint(Palette.BORDER), BorderStrokeStyle.SOLID,
                    new CornerRadii(3), BorderStroke.THIN)));
            region.setPadding(new Insets(1, 2, 1, 2));
        }
    }

    /**
     * Lets the node take the width of the row that holds it, so that a node which centres its own
     * content shows it in the middle of the row.
     */
    public static void centreInParent(Node node) {
        HBox.setHgrow(node, Priority.ALWAYS);
        if (node instanceof Region) {
            ((Region) node).setMaxWidth(Double.MAX_VALUE);
        }
    }
}
