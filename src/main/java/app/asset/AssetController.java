package app.asset;

/**
 * The controller of an asset shown by AssetInfoRenderer.
 */
class AssetController implements Controller {

    final Asset2 asset;
    final ControllerContext context;

    AssetController(Asset2 asset, ControllerContext context) {
        this.asset = asset;
        this.context = context;
    }
}
