package app.asset;

/**
 * Keeps the asset whose tags are drawn.
 */
class AssetTracker {

    final Asset2 asset;

    AssetTracker(Asset2 asset) {
        this.asset = asset;
    }
}
