package app.asset;

import javafx.scene.paint.Color;
import javafx.scene.text.Font;
import javafx.scene.text.FontPosture;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * Looks of single texts in the descriptions of definitions.
 */
public class TextStyler {

    /**
     * A remark: small grey italic text.
     */
    public static void applyNoteStyle(Text text) {
        Font f = text.getFont();
        text.setFont(Font.font(f.getFamily(), FontWeight.NORMAL, FontPosture.ITALIC, f.getSize() - 1));
        text.setFill(Color.GRAY);
    }
}
