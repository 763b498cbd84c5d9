/*
 * Maps a Colour's 0-255 red, green and blue parts and 0-1 opacity straight onto a JavaFX colour,
 * also usable as paint.
 */
package app.asset;

import javafx.scene.paint.Color;
import javafx.scene.paint.Paint;

/**
 * Turns the program's colours into JavaFX colours.
 */
public class ColourHelper {

    public static Color fromPalette(Colour c) {
        return Color.rgb(c.getRed(), c.getGreen(), c.getBlue(), c.getOpacity());
    }

    public static Paint toPaint(Colour c) {
        return fromPalette(c);
    }
}
