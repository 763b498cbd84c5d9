/*
 * Gives each message status level the icon that goes with it: BUSY, INFORMATION, WARNING and ERROR
 * return their matching icons, while NONE returns null.
 */
package arc.gui.message;

import app.asset.Icon;
import app.asset.Icons;

public enum Status {
    NONE,
    BUSY,
    INFORMATION,
    WARNING,
    ERROR;

    public Icon iconFor()  {
        switch(this) {
            case BUSY:
                return Icons.BUSY;
            case INFORMATION:
                return Icons.INFORMATION;
            case WARNING:
                return Icons.WARNING;
            case ERROR:
                return Icons.ERROR;
            default:
                return null;
        }
    }

}
