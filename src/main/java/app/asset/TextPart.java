package app.asset;

import javafx.scene.control.Label;

/**
 * Text of a form definition (a label, text or instructions element), wrapped to its width.
 */
public class TextPart extends Label {

    public TextPart(String text) {
        super(text);
        setWrapText(true);
    }
}
