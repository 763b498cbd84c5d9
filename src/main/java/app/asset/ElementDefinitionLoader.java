/*
 * Pairs a path context with a DefinitionLookup. load asks the lookup to resolve that context and
 * routes the result through an ElementDefinitionCallback to the given sink.
 */
package app.asset;

class ElementDefinitionLoader {
    private PathStack context;

    private DefinitionLookup listener;

    public ElementDefinitionLoader(PathStack context, DefinitionLookup listener) {
        this.context = context;
        this.listener = listener;
    }

    public void load(Object item, NodeSink sink) {
        listener.lookup(this.context, new ElementDefinitionCallback(this, sink));
    }
}
