/*
 * Exposes the archive dialog's state as a selection model. Validity follows whether the form is
 * enabled, and listeners are kept in the dialog's shared TaskExecutor. The selection is a message
 * while sizing runs or when nothing was found; otherwise it is the directory field's selection.
 */
package app.asset;

class ArchiveSizeProvider implements SelectionModel
    {
    @Override
    public boolean isValid()
        {
        return owner.form.isEnabled();
        }

    @Override
    public void addListener(ChangeListener2 listener)
        {
        owner.listeners.addListener(listener);
        }

    @Override
    public void removeListener(ChangeListener2 listener)
        {
        owner.listeners.removeListener(listener);
        }

    @Override
    public ConfigSource getSelection()
        {
        if (owner.calculating)
            return new MessageSelectionResult("Calculating space.");

        if (owner.nothingToDownload)
            return new MessageSelectionResult("Nothing to download.");

        return (owner.directoryField.getSelection());
        }

    ArchiveSizeProvider(ArchiveDownloadDialog owner)
        {
        this.owner=owner;
        }

    final ArchiveDownloadDialog owner;
    }
