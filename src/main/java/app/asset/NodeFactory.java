package app.asset;

/**
 * Makes the root node of a tree view.
 */
public interface NodeFactory {

    ItemNode createView();
}
