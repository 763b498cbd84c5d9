package app.asset;

/**
 * The menu a renderer offers for an item.
 */
public interface Menu {
}
