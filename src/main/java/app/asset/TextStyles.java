package app.asset;

import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;
import javafx.scene.text.Text;

/**
 * Styles of single texts, such as the lead-in of a message.
 */
public class TextStyles {

    /**
     * Makes the text bold, keeping its font and size.
     */
    public static void style(Text text) {
        Font f = text.getFont();
        text.setFont(Font.font(f.getFamily(), FontWeight.BOLD, f.getSize()));
    }
}
