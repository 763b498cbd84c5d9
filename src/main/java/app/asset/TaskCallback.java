package app.asset;

/**
 * Handed along a task chain to the menu that the chain builds at its end.
 */
public interface TaskCallback {
}
