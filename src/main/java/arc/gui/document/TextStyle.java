package arc.gui.document;

import app.asset.LayoutHelper;

import javafx.geometry.Insets;
import javafx.geometry.Pos;
import javafx.scene.Node;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Region;
import javafx.scene.layout.StackPane;
import javafx.scene.layout.VBox;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * The look of a piece of a text document: the face of its text (bold, italic), its line spacing,
 * the padding, indent and margin around it and the spacing between the parts of a block. A style
 * made from another starts as a copy of it.
 */
public class TextStyle {

    /**
     * Faces of the text.
     */
    public enum Style {
        BOLD, ITALIC
    }

    private Style[] styles = new Style[0];
    private int paddingTop;
    private int paddingRight;
    private int paddingBottom;
    private int paddingLeft;
    private int marginTop;
    private int marginRight;
    private int marginBottom;
    private int marginLeft;
    /** Added to the left padding. */
    private int indent;
    private int lineSpacing;
    private int spacing;

    public TextStyle() {
    }

    public TextStyle(TextStyle parent) {
        styles = parent.styles.clone();
        paddingTop = parent.paddingTop;
        paddingRight = parent.paddingRight;
        paddingBottom = parent.paddingBottom;
        paddingLeft = parent.paddingLeft;
        marginTop = parent.marginTop;
        marginRight = parent.marginRight;
        marginBottom = parent.marginBottom;
        marginLeft = parent.marginLeft;
        indent = parent.indent;
        lineSpacing = parent.lineSpacing;
        spacing = parent.spacing;
    }

    /**
     * Replaces the faces of the text; no face gives plain text.
     */
    public void setStyles(Style... styles) {
        this.styles = styles.clone();
    }

    public void setPaddingTop(int paddingTop) {
        this.paddingTop = paddingTop;
    }

    public void setPaddingRight(int paddingRight) {
        this.paddingRight = paddingRight;
    }

    public void setPaddingBottom(int paddingBottom) {
        this.paddingBottom = paddingBottom;
    }

    public void setPaddingLeft(int paddingLeft) {
        this.paddingLeft = paddingLeft;
    }

    public void setMarginTop(int marginTop) {
        this.marginTop = marginTop;
    }

    public void setMarginRight(int marginRight) {
        this.marginRight = marginRight;
    }

    public void setMarginBottom(int marginBottom) {
        this.marginBottom = marginBottom;
    }

    public void setMarginLeft(int marginLeft) {
        this.marginLeft = marginLeft;
    }

    public void setIndent(int indent) {
        this.indent = indent;
    }

    public void setLineSpacing(int lineSpacing) {
        this.lineSpacing = lineSpacing;
    }

    /**
     * The gap between the parts of a block (a column or a row) styled with this style.
     */
    public void setSpacing(int spacing) {
        this.spacing = spacing;
    }

    /**
     * Styles the node and returns the node to place: the node itself, or, for a text with padding,
     * indent or margin, a pane that holds it with that room around it. A region takes the padding
     * (when the style has any), spacing and margin itself.
     */
    public Node apply(Node node) {
        if (node instanceof Text) {
            Text text = (Text) node;
            Font f = text.getFont();
            text.setFont(Font.font(f.getFamily(), has(Style.BOLD) ? FontWeight.BOLD : FontWeight.NORMAL,
                    has(Style.ITALIC) ? FontPosture.ITALIC : FontPosture.REGULAR, f.getSize()));
            if (lineSpacing != 0) {
                text.setLineSpacing(lineSpacing);
            }
        }
        Insets padding = new Insets(paddingTop, paddingRight, paddingBottom, paddingLeft + indent);
        Insets margin = new Insets(marginTop, marginRight, marginBottom, marginLeft);
        Node result = node;
        if (node instanceof Region) {
            Region region = (Region) node;
            if (!padding.equals(Insets.EMPTY)) {
                region.setPadding(padding);
            }
            if (spacing != 0 && node instanceof VBox) {
                ((VBox) node).setSpacing(spacing);
            } else if (spacing != 0 && node instanceof HBox) {
                ((HBox) node).setSpacing(spacing);
            }
        } else if (!padding.equals(Insets.EMPTY) || !margin.equals(Insets.EMPTY)) {
            StackPane box = new StackPane(node);
            StackPane.setAlignment(node, Pos.TOP_LEFT);
            box.setPadding(padding);
            result = box;
        }
        if (!margin.equals(Insets.EMPTY)) {
            LayoutHelper.setMargin(result, margin);
        }
        return result;
    }

    private boolean has(Style style) {
        for (Style s : styles) {
            if (s == style) {
                return true;
            }
        }
        return false;
    }
}
