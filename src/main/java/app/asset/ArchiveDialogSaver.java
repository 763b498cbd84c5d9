/*
 * Forwards the OK press of the archive download dialog to that dialog's own onOk, passing the
 * callback through unchanged.
 */
package app.asset;

class ArchiveDialogSaver implements DialogOkHandler
    {
    @Override
    public void onOk(BooleanCallback allow)
        {
        owner.onOk(allow);
        }
    
    ArchiveDialogSaver(ArchiveDownloadDialog owner)
        {
        this.owner=owner;
        }
    
    final ArchiveDownloadDialog owner;
    }
