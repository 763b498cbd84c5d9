package app.asset;

/**
 * Told by the nodes of the explorer tree how the tree must change: a child was added or removed,
 * a node's children must be listed again, or a node shows something else.
 */
public interface TreeListener {

    /**
     * An index of -1 adds the child after the others.
     */
    void addChild(ItemNode parent, ItemNode child, int index);

    /**
     * The child is matched by equality, so a node that carries only the entry's id stands for it.
     */
    void childRemoved(ItemNode parent, ItemNode child);

    void nodeRefreshed(ItemNode node);

    void nodeChanged(ItemNode node);
}
