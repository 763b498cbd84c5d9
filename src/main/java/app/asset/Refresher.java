package app.asset;

/**
 * Refreshes the view of a namespace that has changed.
 */
public interface Refresher {

    void refresh(NamespaceRef namespace);
}
