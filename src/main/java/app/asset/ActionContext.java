package app.asset;

/**
 * Where an action runs from, such as the asset list of the main window: its dialogs open over
 * the context's window.
 */
public interface ActionContext extends WindowSource {
}
