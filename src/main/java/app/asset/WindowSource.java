package app.asset;

import javafx.stage.Window;

/**
 * Gives the window that dialogs opened from it belong to.
 */
public interface WindowSource {

    Window getWindow();
}
