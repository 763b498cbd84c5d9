/*
 * Listens on the directory field and reruns the dialog's listeners, so the selection is read again
 * after each change.
 */
package app.asset;

class ClearSizeAction implements ChangeListener2
    {
    @Override
    public void run()
        {
        owner.listeners.execute();
        }

    ClearSizeAction(ArchiveDownloadDialog owner)
        {
        this.owner=owner;
        }

    final ArchiveDownloadDialog owner;
    }
