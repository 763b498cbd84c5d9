package app.asset;

import java.util.Collection;
import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.WeakHashMap;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Builds the explorer tree's item for a node. While a tree's listener is attached, it hears when a
 * node it shows changes its status icons, and when an action changed what a namespace holds.
 */
public class TreeHelper {

    private static final Set<TreeListener> attached = ConcurrentHashMap.newKeySet();

    private static final Map<ItemNode, Set<TreeListener>> watchers =
            Collections.synchronizedMap(new WeakHashMap<>());

    /**
     * The kind is the node's type name; every kind is shown by the same item.
     */
    public static Object build(String kind, ItemNode node, DisplayContext ctx, TreeListener listener) {
        attached.add(listener);
        Set<TreeListener> listeners;
        boolean fresh;
        synchronized (watchers) {
            listeners = watchers.get(node);
            fresh = listeners == null;
            if (fresh) {
                listeners = ConcurrentHashMap.newKeySet();
                watchers.put(node, listeners);
            }
        }
        listeners.add(listener);
        if (fresh) {
            Set<TreeListener> shown = listeners;
            node.addListener(n -> shown.forEach(l -> {
                if (attached.contains(l)) {
                    l.nodeChanged(n);
                }
            }));
        }
        return new ExplorerItem(node, ctx, listener);
    }

    /**
     * An action changed what the namespaces hold: each attached tree lists them again.
     */
    public static void refresh(Collection<NamespaceRef> namespaces) {
        for (NamespaceRef namespace : new LinkedHashSet<>(namespaces)) {
            ItemNode node = new NamespaceNode(null, new NamespaceEntry(namespace), false, null);
            attached.forEach(listener -> listener.nodeRefreshed(node));
        }
    }

    /**
     * The listener hears of no more changes.
     */
    public static void detach(TreeListener listener) {
        attached.remove(listener);
        synchronized (watchers) {
            watchers.values().forEach(s -> s.remove(listener));
        }
    }
}
