package arc.gui.jfx.widget.icon;

import app.asset.Colour;
import app.asset.ColourHelper;

import java.util.Objects;

import javafx.scene.Node;
import javafx.scene.SnapshotParameters;
import javafx.scene.effect.Effect;
import javafx.scene.image.Image;
import javafx.scene.layout.StackPane;
import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.Text;

/**
 * An icon of the Font Awesome set in a size, colour and effect. No font file of the set ships with
 * the program, so each glyph is drawn as a plain symbol of the default font that stands in for
 * it.
 */
public class FontAwesomeIcon implements app.asset.Icon {

    /**
     * The glyphs, each with the symbol drawn in its place.
     */
    public enum Icon {
        LOCK("\u25A3"),
        EYE_SLASH("\u2298"),
        CLOCK_O("\u25F7");

        private final String symbol;

        Icon(String symbol) {
            this.symbol = symbol;
        }

        /**
         * The glyph at the size, in the colour, with the effect (null: none).
         */
        public app.asset.Icon image(int width, int height, Colour colour, Effect effect) {
            return new FontAwesomeIcon(this, width, height, colour, effect);
        }
    }

    private final Icon icon;
    private final int width;
    private final int height;
    private final Colour colour;
    private final Effect effect;

    FontAwesomeIcon(Icon icon, int width, int height, Colour colour, Effect effect) {
        this.icon = icon;
        this.width = width;
        this.height = height;
        this.colour = colour;
        this.effect = effect;
    }

    @Override
    public Node getNode() {
        StackPane box = new StackPane(glyph(height));
        box.setMinSize(width, height);
        box.setPrefSize(width, height);
        box.setMaxSize(width, height);
        return box;
    }

    /**
     * A picture of the glyph; like every snapshot, it is taken on the JavaFX thread.
     */
    @Override
    public Image getImage(int width, int height) {
        SnapshotParameters params = new SnapshotParameters();
        params.setFill(Color.TRANSPARENT);
        return glyph(height).snapshot(params, null);
    }

    private Text glyph(int size) {
        Text text = new Text(icon.symbol);
        text.setFont(Font.font(size));
        text.setFill(ColourHelper.fromPalette(colour));
        text.setEffect(effect);
        return text;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof FontAwesomeIcon)) {
            return false;
        }
        FontAwesomeIcon i = (FontAwesomeIcon) o;
        return icon == i.icon && width == i.width && height == i.height && colour.equals(i.colour) && effect == i.effect;
    }

    @Override
    public int hashCode() {
        return Objects.hash(icon, width, height, colour);
    }
}
