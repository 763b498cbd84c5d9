package app.asset;

import javafx.scene.paint.Color;

/**
 * Reads the values of a style element.
 */
public class StyleParser {

    /**
     * The colour in the named child of the style, in any form CSS takes ("#fc8694", "red",
     * "rgb(252,134,148)" ...), or null when the style has no such child.
     */
    public static Colour parseColour(String name, XmlElement style) {
        String text = style.selectText(name);
        if (text == null) {
            return null;
        }
        Color c = Color.web(text.trim());
        return new Colour((int) Math.round(c.getRed() * 255), (int) Math.round(c.getGreen() * 255),
                (int) Math.round(c.getBlue() * 255), c.getOpacity());
    }
}
