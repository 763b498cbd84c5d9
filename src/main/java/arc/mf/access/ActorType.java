package arc.mf.access;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * The type of an actor ("user", "role", "domain" ...), one shared instance for each type name.
 */
public final class ActorType {

    private static final Map<String, ActorType> types = new ConcurrentHashMap<>();

    private final String type;

    private ActorType(String type) {
        this.type = type;
    }

    /**
     * Null for a null name.
     */
    public static ActorType getByTypeName(String type) {
        return type == null ? null : types.computeIfAbsent(type, ActorType::new);
    }

    public String type() {
        return type;
    }

    @Override
    public String toString() {
        return type;
    }
}
