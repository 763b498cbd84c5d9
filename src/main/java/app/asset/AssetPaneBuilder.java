package app.asset;

import javafx.stage.Window;

/**
 * The last step of AssetInfoRenderer.buildPane: once the asset is described, completes with a
 * pane that shows its details.
 */
class AssetPaneBuilder extends TaskStep {

    final AssetInfoRenderer renderer;
    final Object source;
    final Window window;
    final PaneOptions options;
    final boolean showToolbar;

    AssetPaneBuilder(AssetInfoRenderer renderer, Object source, Window window, PaneOptions options, boolean showToolbar) {
        this.renderer = renderer;
        this.source = source;
        this.window = window;
        this.options = options;
        this.showToolbar = showToolbar;
    }

    @Override
    protected void execute() {
        DetailsPane pane = new DetailsPane();
        pane.showDetails(source);
        complete(pane);
    }
}
