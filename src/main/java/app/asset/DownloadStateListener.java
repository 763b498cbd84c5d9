/*
 * Watches one AssetDownloadTask. Each state change that reports completed() passes the task's
 * target file to AssetDownloader.openFile, which opens it on a new thread; other states are
 * ignored.
 */
package app.asset;

import arc.mf.client.agent.modules.asset.AssetDownloadTask;
import arc.mf.client.agent.task.Task;

class DownloadStateListener implements TaskStateListener {
    final AssetDownloadTask task;
    final AssetDownloader downloader;

    DownloadStateListener(AssetDownloader parent, AssetDownloadTask task) {
        this.downloader = parent;
        this.task = task;
    }

    @Override
    public void onStateChanged(Task.State state) {
        if(state.completed()) {
            downloader.openFile(task.getTargetFile());
        }
    }
}
