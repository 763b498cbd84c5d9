package app.asset;

/**
 * Looks up the definition of the node at a path, and hands it to the callback.
 */
public interface DefinitionLookup {

    void lookup(PathStack path, DefinitionCallback callback);
}
