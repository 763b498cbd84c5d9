package app.asset;

/**
 * Selects the events of one object, by type and id; a recursive filter also selects those of the
 * objects below it.
 */
public interface EventFilter {

    String getType();

    String getId();

    boolean isRecursive();
}
