package app.asset;

/**
 * The view of an item that a renderer or node handler makes for it.
 */
public interface ItemView {
}
