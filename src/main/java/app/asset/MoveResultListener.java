/*
 * When the user confirms, runs asset.move over the assets matched by the query, with the target
 * collection's id as the destination, and hands the returned job id to MoveJobCallback.
 */
package app.asset;

class MoveResultListener implements BooleanCallback {
    final AssetQuery2 dialog;
    final long count;
    final AssetMoveValidator owner;

    MoveResultListener(AssetMoveValidator owner, AssetQuery2 dialog, long count) {
        this.owner = owner;
        this.dialog = dialog;
        this.count = count;
    }

    @Override
    public void onResult(boolean confirmed) {
        if(confirmed) {
            XmlWriter args = new XmlWriter();
            args.add("to", this.owner.targetCollection.getId2());
            AssetQuery move = new AssetQuery(this.dialog, "asset.move", args.document());
            // Errors on individual assets do not stop the rest of the move.
            move.setStopOnError(false);
            move.execute(new MoveJobCallback(this));
        }

    }
}
