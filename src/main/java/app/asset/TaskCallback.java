package app.asset;

/**
 * Handed along a task chain to the menu that the chain builds at its end; its items are the
 * selection that the menu acts on.
 */
public interface TaskCallback extends ItemSource {
}
