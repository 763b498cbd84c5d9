/*
 * Runs on the thread started by AssetDownloader.openFile, so the desktop open call does not block
 * the caller's thread; an IOException from the desktop is logged rather than thrown.
 */
package app.asset;

import java.awt.Desktop;
import java.io.File;
import java.io.IOException;

class FileOpener implements Runnable {
    
    final File file;
    final AssetDownloader downloader;
    
    FileOpener(AssetDownloader downloader, File file) {
        this.downloader = downloader;
        this.file = file;
    }
    
    @Override
    public void run() {
        try {
            Desktop.getDesktop().open(file);
        } catch(IOException ioe) {
            Log.logError("Launching file in the local desktop", ioe);
        }
    }
    
}
