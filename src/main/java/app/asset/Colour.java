package app.asset;

/**
 * A colour as red, green and blue parts from 0 to 255 and an opacity from 0 to 1, as styles and
 * the palette give it. ColourHelper turns it into the colour that JavaFX draws with.
 */
public class Colour {

    private final int red;
    private final int green;
    private final int blue;
    private final double opacity;

    public Colour(int red, int green, int blue) {
        this(red, green, blue, 1.0);
    }

    public Colour(int red, int green, int blue, double opacity) {
        this.red = red;
        this.green = green;
        this.blue = blue;
        this.opacity = opacity;
    }

    public int getRed() {
        return red;
    }

    public int getGreen() {
        return green;
    }

    public int getBlue() {
        return blue;
    }

    public double getOpacity() {
        return opacity;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof Colour)) {
            return false;
        }
        Colour c = (Colour) o;
        return red == c.red && green == c.green && blue == c.blue && opacity == c.opacity;
    }

    @Override
    public int hashCode() {
        return ((red * 31 + green) * 31 + blue) * 31 + Double.hashCode(opacity);
    }
}
