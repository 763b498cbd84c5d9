package app.asset;

/**
 * The program's own colours: state colours for text (success, warning, error), the tints of
 * validated fields, borders, and the shades of the status icons in the tree.
 */
public class Palette extends Colour {

    public static final Colour SUCCESS = new Palette(0, 128, 0);
    public static final Colour WARNING = new Palette(204, 102, 0);
    public static final Colour ERROR = new Palette(204, 0, 0);

    /** Field tints: not yet validated, and validated with no issue. */
    public static final Colour PLAIN = new Palette(255, 255, 255);
    public static final Colour VALID = new Palette(230, 250, 230);

    public static final Colour BORDER = new Palette(160, 160, 160);

    /** Icon shades: the lock, a plain icon, and two lighter ones for lesser states. */
    public static final Colour lockColour = new Palette(218, 165, 32);
    public static final Colour normalColour = new Palette(64, 64, 64);
    public static final Colour dimColour = new Palette(112, 112, 112);
    public static final Colour fadedColour = new Palette(176, 176, 176);

    public Palette(int red, int green, int blue) {
        super(red, green, blue);
    }
}
