/*
 * Reads the sum reply for the archive dialog: value gives the total size and its nbe attribute the
 * item count, each 0 when missing.
 */
package app.asset;

import java.util.List;

class SizeResultHandler implements ServiceCallback
    {
    @Override
    public Void handle(XmlElement result,List messages)
        {
        if (result==null)
            {
            // A missing result is reported as 0 bytes and 0 items, which marks the dialog as
            // having nothing to download.
            owner.onSizeResult(0,0);
            return null;
            }

        long size=result.getLongOrDefault("value",0);
        long count=result.getLongOrDefault("value/@nbe",0);

        owner.onSizeResult(size,count);
        return null;
        }
    
    SizeResultHandler(ArchiveDownloadDialog owner)
        {
        this.owner=owner;
        }

    final ArchiveDownloadDialog owner;
    }
