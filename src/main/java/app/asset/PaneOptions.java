package app.asset;

/**
 * How a renderer builds the pane of an item.
 */
public interface PaneOptions {
}
