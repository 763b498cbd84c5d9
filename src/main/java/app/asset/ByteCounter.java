package app.asset;

import arc.mf.client.agent.modules.asset.AssetDownloadTask;

/**
 * Counts the bytes read through a stream against a download task, and passes them on to the
 * task's progress listeners.
 */
public class ByteCounter implements ProgressListener {

    private final AssetDownloadTask task;

    public ByteCounter(AssetDownloadTask task) {
        this.task = task;
    }

    @Override
    public void advance(int part) {
        task.advance(part);
    }

    @Override
    public void advance(int part, long size) {
        task.addBytes(size);
        task.advance(part, size);
    }
}
