package app.asset;

/**
 * Where the view of an item is made.
 */
public interface ViewContext {
}
