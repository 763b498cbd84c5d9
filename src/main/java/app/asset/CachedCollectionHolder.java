/*
 * Gives static access to a single shared collection, which starts as null.
 */
package app.asset;

import java.util.Collection;

public class CachedCollectionHolder {
    private static Collection cache = null;

    public static Collection getCache() {
        return cache;
    }
}
