package app.asset;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the explorer tree's item for a node. While a tree's listener is attached, it hears when a
 * node it shows changes its status icons.
 */
public class TreeHelper {

    private static final Set<TreeListener> attached = ConcurrentHashMap.newKeySet();

    /**
     * The kind is the node's type name; every kind is shown by the same item.
     */
    public static Object build(String kind, ItemNode node, DisplayContext ctx, TreeListener listener) {
        attached.add(listener);
        node.addListener(n -> {
            if (attached.contains(listener)) {
                listener.nodeChanged(n);
            }
        });
        return new ExplorerItem(node, ctx, listener);
    }

    /**
     * The listener hears of no more changes.
     */
    public static void detach(TreeListener listener) {
        attached.remove(listener);
    }
}
