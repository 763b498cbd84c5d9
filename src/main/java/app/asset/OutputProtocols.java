package app.asset;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The output protocols this client reads, by name, with their handlers.
 */
public final class OutputProtocols {
    private static final Map<String, ClusterOutputHandler> protocols = new ConcurrentHashMap<>();

    private OutputProtocols() {
    }

    public static void register(String name, ClusterOutputHandler handler) {
        protocols.put(name, handler);
    }
}
