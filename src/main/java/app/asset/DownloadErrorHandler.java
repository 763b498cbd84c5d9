/*
 * Error path of the AssetDownloader fetch: whatever the session, service, request or code, it only
 * restores the default cursor and returns false.
 */
package app.asset;

import javafx.scene.Cursor;
import javafx.stage.Window;

class DownloadErrorHandler implements ServiceErrorHandler {
    final Window window;
    final AssetDownloader downloader;

    DownloadErrorHandler(AssetDownloader parent, Window window) {
        this.downloader = parent;
        this.window = window;
    }
    
    @Override
    public boolean handle(String session, String service, String requestXml, int code, Throwable error) {
        downloader.setCursor(window, Cursor.DEFAULT);
        return false;
    }
}
