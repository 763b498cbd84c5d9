package app.asset;

/**
 * Receives the definition found for a path; null when there is none.
 */
public interface DefinitionCallback {

    void onResolved(PathStack path, SchemaNode node);
}
