/*
 * Downloads one asset's content to the local disk and then opens the file. download builds an
 * instance whose constructor sets a wait cursor and fetches the asset. The fetch answers through
 * ContentSelectionHandler, which calls downloadContent, or through DownloadErrorHandler, which
 * resets the cursor. downloadContent resets the cursor and, when the content is ready,
 * startDownload picks a folder and submits an AssetDownloadTask. That task's DownloadStateListener
 * calls openFile once it completes.
 */
package app.asset;

import arc.mf.client.agent.modules.asset.AssetDownloadTask;
import arc.mf.model.asset.AssetContent;
import arc.mf.model.asset.task.AssetDownloadControls;

import java.io.File;

import javafx.scene.Cursor;
import javafx.stage.DirectoryChooser;
import javafx.stage.Window;

public class AssetDownloader {

    /**
     * Built once at class load; for example, a user.home of /home/u with a / separator gives
     * /home/u/Downloads.
     */
    private static final String defaultDirectory = System.getProperty("user.home") + File.separator + "Downloads";

    private AssetDownloader(Window window, Asset2 ref) {
        setCursor(window, Cursor.WAIT);
        ref.fetch(new ContentSelectionHandler(this, window), new DownloadErrorHandler(this, window));
    }

    void setCursor(Window window, Cursor cursor) {
        UiThread.run(new CursorUpdater(this, window, cursor));
    }

    public static void download(Window window, Asset2 ref) {
        new AssetDownloader(window, ref);
    }

    /**
     * The download starts only when content exists and its state reports immediatelyDownloadable().
     * Otherwise only the cursor is reset.
     */
    void downloadContent(Window window, Asset asset) {
        setCursor(window, Cursor.DEFAULT);
        AssetContent content = asset.getContent();
        if(content != null) {
            ContentStatus attrs = content.getAttributes();
            if(attrs.getState().immediatelyDownloadable()) {
                startDownload(window, asset, true);
            }
        }
    }

    private void startDownload(Window window, Asset asset, boolean extract) {

        File dest;
        File defaultDest = new File(defaultDirectory);
        // The user is asked for a folder only when the Downloads folder is missing; cancelling the
        // chooser returns null and ends the download before any task exists.
        if(!defaultDest.exists()) {
            dest = chooseDirectory(window);
            if(dest == null) {
                return;
            }
        } else {
            dest = defaultDest;
        }

        AssetDownloadControls controls = new AssetDownloadControls();
        controls.setFlatten(extract);
        // The key combines the asset's id and version, its content id and its name.
        ExportKey key = new ExportKey(asset.getIdValue(), asset.getVersion(), asset.getContent().getId(), false, asset.getName());
        AssetDownloadTask task = new AssetDownloadTask(CollectionUtil.listOf(null, key), controls, new LocalFileImpl(dest.getPath()));

        // The listener is attached before TaskManager.submit, so it is in place before the task is
        // handed over.
        task.addStateListener(new DownloadStateListener(this, task));
        task.stop();
        TaskManager.submit(task);
    }

    void openFile(File file) {
        FileOpener opener = new FileOpener(this, file);
        new Thread(opener).start();
    }

    private File chooseDirectory(Window window) {
        DirectoryChooser chooser = new DirectoryChooser();
        chooser.setTitle("Choose a download location");
        return chooser.showDialog(window);
    }
}
