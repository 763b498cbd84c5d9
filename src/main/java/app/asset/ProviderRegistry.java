/*
 * Static registry kept in a TreeMap, so names() returns its keys in sorted order.
 */
package app.asset;

import java.util.Collection;
import java.util.Map;
import java.util.TreeMap;

public class ProviderRegistry {
    public static boolean isRegistered(String namespace) {
        // The key is the text before the first ':'. For example, "abc:x" checks "abc", and a
        // string with no ':' is never registered.
        int i = namespace.indexOf(":");
        if (i == -1)
            return false;
        String str = namespace.substring(0, i);
        return registry.containsKey(str);
    }

    public static Collection names() {
        return registry.keySet();
    }

    private static Map registry = new TreeMap();
}
