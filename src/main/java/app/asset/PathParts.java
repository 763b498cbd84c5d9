package app.asset;

/**
 * A path split at its last separator: the parent part (null when there is none) and the name.
 */
public class PathParts {

    public final String parent;
    public final String name;

    public PathParts(String parent, String name) {
        this.parent = parent;
        this.name = name;
    }
}
