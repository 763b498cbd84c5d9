package app.asset;

import javafx.scene.text.Text;

/**
 * The text of a value in a document. A value wider than a details pane wraps at its width; a
 * wrapping width of 0 keeps it on one line.
 */
public class ValueText extends Text {

    static final double WRAPPING_WIDTH = 600;

    public ValueText(String value) {
        super(value);
        if (getLayoutBounds().getWidth() > WRAPPING_WIDTH) {
            setWrappingWidth(WRAPPING_WIDTH);
        }
    }
}
