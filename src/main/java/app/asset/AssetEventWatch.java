/*
 * Tracks one listener's interest in an asset along with the last server timestamp known for it.
 * setTimestamp runs the listener when a new timestamp differs from the stored one and is not -1.
 */
package app.asset;

class AssetEventWatch {

    private Asset2 asset;
    private long timestamp;
    private ChangeListener2 listener;

    private boolean finished;

    public AssetEventWatch(Asset2 asset, ChangeListener2 listener) {

        this.asset = asset;

        if (asset.isResolved()) {
            Asset assetHolder = (Asset) asset.getReferent();

            this.timestamp = assetHolder.getServerTime();
        }
        else {
            // -1 marks an unknown time for an unresolved asset, and setTimestamp stores it as a
            // reset without notifying.
            this.timestamp = -1;
        }

        this.listener = listener;
    }

    public boolean isFinished() {
        return this.finished;
    }

    public Asset2 getSource() {
        return this.asset;
    }

    public void setTimestamp(long timestamp) {

        // Repeating the stored value does nothing, so the listener runs once per real change of
        // time.
        if (this.timestamp == timestamp) {
            return;
        }

        this.timestamp = timestamp;

        if (this.timestamp == -1) {
            return;
        }

        this.listener.run();
    }
}
