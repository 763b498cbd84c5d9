package app.asset;

import javafx.scene.layout.BorderStrokeStyle;

/**
 * One side of a style's border: its width, line style and colour (null: the default colour).
 */
public class BorderSpec {

    private final int width;
    private final BorderStrokeStyle style;
    private final Colour colour;

    public BorderSpec(int width, BorderStrokeStyle style, Colour colour) {
        this.width = width;
        this.style = style;
        this.colour = colour;
    }

    public int getWidth() {
        return width;
    }

    public BorderStrokeStyle getStyle() {
        return style;
    }

    public Colour getColour() {
        return colour;
    }
}
