package app.asset;

import javafx.geometry.Insets;
import javafx.scene.layout.Background;
import javafx.scene.layout.BackgroundFill;
import javafx.scene.layout.CornerRadii;
import javafx.scene.layout.Region;
import javafx.scene.text.Text;

/**
 * Colours of regions and texts, such as the tint of a checked field or the colour of a state.
 */
public class RegionStyler {

    /**
     * Fills the region's background with the colour.
     */
    public static void apply(Region region, Colour colour) {
        region.setBackground(new Background(new BackgroundFill(ColourHelper.fromPalette(colour), CornerRadii.EMPTY, Insets.EMPTY)));
    }

    /**
     * Draws the text in the colour.
     */
    public static void applyColor(Text text, Colour colour) {
        text.setFill(ColourHelper.fromPalette(colour));
    }
}
