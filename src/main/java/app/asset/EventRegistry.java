package app.asset;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What the program registered for each type of server event, by the registrars at start.
 */
public class EventRegistry {

    private static final Map<String, EventListener> listeners = new LinkedHashMap<>();

    /**
     * A later registration for the type replaces the earlier one.
     */
    public static synchronized void register(String type, EventListener listener) {
        listeners.put(type, listener);
    }
}
