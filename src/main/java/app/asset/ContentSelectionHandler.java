/*
 * Receives the asset fetched for AssetDownloader and passes it, with the captured window, to
 * downloadContent; a null result is dropped and a non-Asset result fails at the cast.
 */
package app.asset;

import javafx.stage.Window;

class ContentSelectionHandler implements TypedCallback {
    final Window window;
    final AssetDownloader downloader;

    ContentSelectionHandler(AssetDownloader parent, Window window) {
        this.downloader = parent;
        this.window = window;
    }

    public void onSelected(Asset asset) {
        if(asset == null) {
            return;
        }
        downloader.downloadContent(window, asset);
    }
    
    @Override
    public void handle(Object asset) {
        onSelected((Asset)asset);
    }
}
