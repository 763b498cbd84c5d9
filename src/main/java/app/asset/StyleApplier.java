/*
 * Copies the set parts of a style onto a JavaFX node: background, border and padding onto regions,
 * margin and alignment onto the node, then font, text colour and text alignment onto the node and
 * every Text or Labeled below it. apply is the one entry point; it runs applyBox, the margin and
 * alignment steps, and then applyText, which walks the scene graph depth first. Each value is set
 * only when the style has it, so values the style leaves unset keep the node's current look, and a
 * font change merges the style into the node's current font.
 */
package app.asset;

import arc.gui.style.Style;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.Parent;
import javafx.scene.control.Labeled;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.Border;
import javafx.scene.layout.BorderStroke;
import javafx.scene.layout.BorderStrokeStyle;
import javafx.scene.layout.BorderWidths;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.FlowPane;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

import java.util.Locale;

/**
 * Gives a node of a form the look of a style: background, border, padding, margin and alignment
 * to the node, and font, colour and text alignment to the node and the texts and labels in it.
 * What the style leaves unset keeps its look.
 */
public class StyleApplier {

    public static void apply(Node node, Style style) {
        if (node instanceof Region) {
            applyBox((Region) node, style);
        }
        // Margin goes through LayoutHelper for any node, region or not.
        if (style.getMargin() != null) {
            LayoutHelper.setMargin(node, style.getMargin().toInsets());
        }
        Pos pos = style.getAlignment();
        if (pos != null) {
            // Only these five types take an alignment here; on any other node the style's
            // alignment has no effect.
            if (node instanceof HBox) {
                ((HBox) node).setAlignment(pos);
            } else if (node instanceof VBox) {
                ((VBox) node).setAlignment(pos);
            } else if (node instanceof StackPane) {
                ((StackPane) node).setAlignment(pos);
            } else if (node instanceof FlowPane) {
                ((FlowPane) node).setAlignment(pos);
            } else if (node instanceof Labeled) {
                ((Labeled) node).setAlignment(pos);
            }
        }
        // Text styling comes last and also reaches children, so a style on a container sets the
        // font and colour of every label inside it.
        applyText(node, style);
    }

    private static void applyBox(Region region, Style style) {
        if (style.getBackgroundColour() != null) {
            // The same four radii, clockwise from top left and in pixels since asPercent is false,
            // round both the fill and the border below, so the two outlines line up.
            CornerRadii radii = new CornerRadii(style.getTopLeftRadius(), style.getTopRightRadius(),
                    style.getBottomRightRadius(), style.getBottomLeftRadius(), false);
            region.setBackground(new Background(new BackgroundFill(ColourHelper.fromPalette(style.getBackgroundColour()), radii, Insets.EMPTY)));
        }
        // Once any side is set the whole border is replaced: sides the style leaves out become
        // transparent, unstroked and zero wide, so an existing border on those sides does not
        // survive.
        if (style.getTopBorder() != null || style.getRightBorder() != null || style.getBottomBorder() != null
                || style.getLeftBorder() != null) {
            BorderSpec t = style.getTopBorder();
            BorderSpec r = style.getRightBorder();
            BorderSpec b = style.getBottomBorder();
            BorderSpec l = style.getLeftBorder();
            region.setBorder(new Border(new BorderStroke(colour(t), colour(r), colour(b), colour(l),
                    stroke(t), stroke(r), stroke(b), stroke(l),
                    new CornerRadii(style.getTopLeftRadius(), style.getTopRightRadius(), style.getBottomRightRadius(),
                            style.getBottomLeftRadius(), false),
                    new BorderWidths(width(t), width(r), width(b), width(l)), Insets.EMPTY)));
        }
        if (style.getPadding() != null) {
            region.setPadding(style.getPadding().toInsets());
        }
    }

    private static Color colour(BorderSpec side) {
        if (side == null) {
            return Color.TRANSPARENT;
        }
        // A side with no colour of its own is drawn black.
        return side.getColour() == null ? Color.BLACK : ColourHelper.fromPalette(side.getColour());
    }

    private static BorderStrokeStyle stroke(BorderSpec side) {
        return side == null ? BorderStrokeStyle.NONE : side.getStyle();
    }

    private static double width(BorderSpec side) {
        return side == null ? 0 : side.getWidth();
    }

    /**
     * Font, colour and text alignment go to the texts and labels of the node and all its parts.
     */
    private static void applyText(Node node, Style style) {
        // -1.0 marks an unset size; a NORMAL weight or REGULAR posture alone does not count as a
        // change, so a style that sets only those leaves the font untouched.
        boolean font = style.getFontFamily() != null || style.getFontSize() != -1.0
                || (style.getFontWeight() != null && style.getFontWeight() != FontWeight.NORMAL)
                || (style.getFontPosture() != null && style.getFontPosture() != FontPosture.REGULAR);
        if (node instanceof Text) {
            Text text = (Text) node;
            if (font) {
                text.setFont(font(text.getFont(), style));
            }
            if (style.getForegroundColour() != null) {
                text.setFill(ColourHelper.fromPalette(style.getForegroundColour()));
            }
            if (style.getTextAlignment() != null) {
                text.setTextAlignment(style.getTextAlignment());
            }
        } else if (node instanceof Labeled) {
            Labeled label = (Labeled) node;
            if (font) {
                label.setFont(font(label.getFont(), style));
            }
            if (style.getForegroundColour() != null) {
                label.setTextFill(ColourHelper.fromPalette(style.getForegroundColour()));
            }
            if (style.getTextAlignment() != null) {
                label.setTextAlignment(style.getTextAlignment());
            }
        }
        // Every Parent is walked, text-bearing or not, so the whole subtree under the node gets
        // the same text look.
        if (node instanceof Parent) {
            for (Node child : ((Parent) node).getChildrenUnmodifiable()) {
                applyText(child, style);
            }
        }
    }

    private static Font font(Font current, Style style) {
        // Each part falls back to the current font; e.g. a style giving only size 14 over a bold
        // 12-point font yields the same family, bold, at 14.
        String family = style.getFontFamily() == null ? current.getFamily() : style.getFontFamily();
        double size = style.getFontSize() == -1.0 ? current.getSize() : style.getFontSize();
        String currentStyle = current.getStyle() == null ? "" : current.getStyle().toLowerCase(Locale.ROOT);
        // The current weight and posture are read back from the font's style name: any name
        // containing "bold" maps to BOLD and every other to NORMAL, and "italic" or "oblique" to
        // ITALIC.
        FontWeight weight = style.getFontWeight() == null
                ? (currentStyle.contains("bold") ? FontWeight.BOLD : FontWeight.NORMAL) : style.getFontWeight();
        FontPosture posture = style.getFontPosture() == null
                ? (currentStyle.contains("italic") || currentStyle.contains("oblique") ? FontPosture.ITALIC : FontPosture.REGULAR)
                : style.getFontPosture();
        return Font.font(family, weight, posture, size);
    }
}
