/*
 * Receives the resolved shareable and schedules its display on the UI thread, labelling the task
 * with the share's id.
 */
package app.asset;

class ShareableResolver implements TypedCallback {
    final ShareableInfo info;
    final UploadShareForm owner;

    ShareableResolver(UploadShareForm owner, ShareableInfo info) {
        this.owner = owner;
        this.info = info;
    }

    public void resolveShareable(Shareable shareable) {
        UiThread.runLater("Resolve shareable " + this.info.getId(), new ShareableRunner(this, shareable));
    }

    @Override
    public void handle(Object value) {
        this.resolveShareable((Shareable)value);
    }
}
