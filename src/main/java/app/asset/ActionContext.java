package app.asset;

/**
 * Where an action runs from, such as the asset list of the main window: its dialogs open over
 * the context's window.
 */
public interface ActionContext extends WindowSource {

    /**
     * Lists again what the context shows, once an action changed it; with selected, the row is
     * selected once listed. A context that lists nothing has nothing to do.
     */
    default void refresh(int row, boolean selected) {
    }
}
