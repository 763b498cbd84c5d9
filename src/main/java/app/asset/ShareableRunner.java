/*
 * UI-thread action that hands the resolved shareable, as an upload share, to the form for display.
 */
package app.asset;

class ShareableRunner extends Action {
    final Shareable shareable;
    final ShareableResolver parent;

    ShareableRunner(ShareableResolver parent, Shareable shareable) {
        this.parent = parent;
        this.shareable = shareable;
    }

    @Override
    public void run() {
        this.parent.owner.showCreated((UploadShareable)this.shareable);
    }
}
