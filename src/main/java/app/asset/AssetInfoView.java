package app.asset;

/**
 * The view of an asset.
 */
class AssetInfoView implements ItemView {

    final Asset2 asset;
    final ViewContext context;

    AssetInfoView(Asset2 asset, ViewContext context) {
        this.asset = asset;
        this.context = context;
    }
}
