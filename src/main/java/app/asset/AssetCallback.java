package app.asset;

public class AssetCallback extends ResponseHandler {

    /**
     * Report to the listener, if any, whether a response was returned. When a
     * response was returned, the asset is also reported as changed.
     */
    public AssetCallback(Asset2 asset, BooleanCallback listener) {
        this.asset = asset;
        this.listener = listener;
    }

    /**
     * The listener is optional. A null response reports false and sends no change notice;
     * otherwise the listener gets true, then the change notice goes out, both before the base
     * handler runs.
     */
    public void responded(Object out) {
        if (out == null) {
            if (this.listener != null) {
                this.listener.onResult(false);
            }

        }
        else {
            if (this.listener != null) {
                this.listener.onResult(true);
            }

            AssetStateMonitor.notifyChange(asset);
        }

        super.responded(out);
    }

    private Asset2 asset;

    private BooleanCallback listener;
}
