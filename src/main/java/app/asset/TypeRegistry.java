package app.asset;

import java.util.HashMap;
import java.util.Map;

/**
 * The renderer of each type of item, registered at start.
 */
public class TypeRegistry {

    private static final TypeRegistry instance = new TypeRegistry();

    private final Map<Class, DocumentRenderer> renderers = new HashMap<>();

    public static TypeRegistry getInstance() {
        return instance;
    }

    public synchronized void register(Class type, DocumentRenderer renderer) {
        renderers.put(type, renderer);
    }

    /**
     * The renderer of the item's class, or of its nearest registered superclass; null when none.
     */
    public synchronized DocumentRenderer get(Object item) {
        for (Class c = item.getClass(); c != null; c = c.getSuperclass()) {
            DocumentRenderer r = renderers.get(c);
            if (r != null) {
                return r;
            }
        }
        return null;
    }
}
