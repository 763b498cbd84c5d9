package app.asset;

import java.util.Objects;

/**
 * What a permission is held on: a type, such as "role" or "service", and a name.
 */
public class ActorKey {

    private final String type;
    private final String name;

    public ActorKey(String type, String name) {
        this.type = type;
        this.name = name;
    }

    public String getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ActorKey && type.equals(((ActorKey)o).type) && name.equals(((ActorKey)o).name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
