package app.asset;

/**
 * Decides whether a dialog's content can be submitted: it is valid and its selection is ready.
 * Listeners are told when that may have changed.
 */
public interface SelectionModel {

    boolean isValid();

    void addListener(ChangeListener2 listener);

    void removeListener(ChangeListener2 listener);

    ConfigSource getSelection();
}
