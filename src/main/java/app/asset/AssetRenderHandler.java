package app.asset;

/**
 * When the asset can't be described, the target shows that it has no details; the error goes on
 * to the default handling.
 */
class AssetRenderHandler implements ServiceErrorHandler {

    final Asset2 asset;
    final DetailsSink target;

    AssetRenderHandler(Asset2 asset, DetailsSink target) {
        this.asset = asset;
        this.target = target;
    }

    @Override
    public boolean handle(String summary, String path, String message, int code, Throwable tr) {
        UiThread.runLater(() -> target.showEmpty(asset));
        return false;
    }
}
