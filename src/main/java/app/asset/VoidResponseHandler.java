/*
 * Adapts a VoidCallback to a response callback: a response runs the callback, and a null callback
 * makes the response a no-op.
 */
package app.asset;

public class VoidResponseHandler implements ResponseCallback {

    final VoidCallback callback;

    public VoidResponseHandler(VoidCallback callback) {
        this.callback = callback;
    }

    public void onVoid(Void responseEnvelope) {
        if (callback != null) {
            callback.invoke();
        }
    }

    @Override
    public void responded(Object r) {
        onVoid((Void)r);
    }
}
