package app.asset;

import java.util.HashMap;
import java.util.Map;

/**
 * A cache for saved search objects.
 * 
 */
public class SearchCache {

    /**
     * Static, so shared process-wide; keys are boxed Long ids, and registering an existing id
     * replaces the earlier entry.
     */
    private static Map cache = new HashMap();

    /**
     * Fetch a search object from the cache.
     * 
     * @param id
     *            The search template ID.
     * @return The search object, or <code>null</code>
     */
    synchronized public static SavedSearch lookup(long id) {
        return (SavedSearch) cache.get(id);
    }

    /**
     * Cache a search object.
     * 
     * @param search
     *            The search object
     */
    synchronized public static void register(SavedSearch search) {
        cache.put(search.getId(), search);
    }
}
