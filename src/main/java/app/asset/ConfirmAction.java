package app.asset;

/**
 * An action that asks first; the callback learns whether it was confirmed.
 */
public interface ConfirmAction {

    void execute(BooleanCallback callback);
}
