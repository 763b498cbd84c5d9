package app.asset;

import javafx.scene.Node;
import javafx.scene.control.Tooltip;

/**
 * Help shown when the pointer rests on a node, as a tooltip.
 */
public class HelpUtil {

    private static final String TOOLTIP = HelpUtil.class.getName();

    /**
     * Adds the text to the node's help: a node that has help already gets it on a new line below.
     */
    public static void attachHelp(Node node, String text) {
        Tooltip tip = (Tooltip) node.getProperties().get(TOOLTIP);
        if (tip != null && tip.getGraphic() == null) {
            tip.setText(tip.getText() + "\n" + text);
        } else {
            install(node, new Tooltip(text));
        }
    }

    /**
     * Shows the content, such as a user's summary, as the node's help.
     */
    public static void attach(Node node, Node content) {
        Tooltip tip = new Tooltip();
        tip.setGraphic(content);
        install(node, tip);
    }

    /**
     * Shows the text as the node's help and hands the tooltip to the callback, which may change its
     * text later.
     */
    public static void attach(Node node, String text, TooltipCallback callback) {
        Tooltip tip = new Tooltip(text);
        install(node, tip);
        callback.setTooltip(tip);
    }

    private static void install(Node node, Tooltip tip) {
        Tooltip old = (Tooltip) node.getProperties().put(TOOLTIP, tip);
        if (old != null) {
            Tooltip.uninstall(node, old);
        }
        Tooltip.install(node, tip);
    }
}
