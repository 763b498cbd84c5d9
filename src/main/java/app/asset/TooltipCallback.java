package app.asset;

import javafx.scene.control.Tooltip;

/**
 * Takes the tooltip made for a node.
 */
public interface TooltipCallback {

    void setTooltip(Tooltip tip);
}
