package app.asset;

/**
 * Told when a definition node, such as a Reference, changes.
 */
public interface DefinitionListener {

    void definitionChanged(SchemaNode node);
}
