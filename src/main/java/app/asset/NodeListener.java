package app.asset;

/**
 * Told when a tree node's status icons change.
 */
public interface NodeListener {

    void onChanged(ItemNode node);
}
