/*
 * Runnable that AssetDownloader.setCursor hands to UiThread.run; it sets the cursor on the
 * window's scene, so the window must already have a scene.
 */
package app.asset;

import javafx.scene.Cursor;
import javafx.stage.Window;

class CursorUpdater implements Runnable {
    final Window window;
    final Cursor cursor;
    final AssetDownloader downloader;
    
    CursorUpdater(AssetDownloader parent, Window window, Cursor cursor) {
        this.downloader = parent;
        this.window = window;
        this.cursor = cursor;
    }
    
    @Override
    public void run() {
        window.getScene().setCursor(cursor);
    }
}
