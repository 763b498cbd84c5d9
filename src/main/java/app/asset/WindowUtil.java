package app.asset;

import java.awt.Window;

/**
 * Places Swing windows.
 */
public class WindowUtil {

    private WindowUtil() {
    }

    /**
     * Centres the window on its owner (on the screen without one), offset pixels lower.
     */
    public static void position(Window owner, Window window, int offset) {
        window.setLocationRelativeTo(owner);
        window.setLocation(window.getX(), window.getY() + offset);
    }
}
