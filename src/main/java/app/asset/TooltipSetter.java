/*
 * Stores the tooltip passed to this HelpUtil.attach callback on the date view, so later
 * setDisplayText calls update its text.
 */
package app.asset;

import javafx.scene.control.Tooltip;

class TooltipSetter implements TooltipCallback {
    
    final DateSearchFieldView view;
    
    TooltipSetter (DateSearchFieldView view) {
        this.view = view;
    }
    
    @Override
    public void setTooltip (Tooltip tip) {
        view.tooltip = tip;
    }
}
