/*
 * Runs as a UI task that adds a size delta and a count delta to the archive dialog's running
 * totals and shows them. The size is formatted by IconLookup and the count is shown as plain
 * digits; the count total is kept in totalBytes.
 */
package app.asset;

class DownloadProgressTask extends Action
    {
    @Override
    public void run()
        {
        owner.downloadedBytes+=bytesDelta;
        owner.totalBytes+=countDelta;

        String sizeText=IconLookup.formatSize(owner.downloadedBytes);
        String countText=String.valueOf(owner.totalBytes);

        owner.sizeField.setValue(sizeText);
        owner.countField.setValue(countText);
        }

    DownloadProgressTask(ArchiveDownloadDialog owner,long delta,long countDelta)
        {
        this.owner=owner;
        this.bytesDelta=delta;
        this.countDelta=countDelta;
        }

    final long bytesDelta;
    final long countDelta;
    final ArchiveDownloadDialog owner;
    }
