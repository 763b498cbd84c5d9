package app.asset;

/**
 * Dialog content that acts when OK is pressed. The callback learns whether it succeeded, and so
 * whether the dialog may close.
 */
public interface DialogOkHandler {

    void onOk(BooleanCallback callback);
}
