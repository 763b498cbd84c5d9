/*
 * Receives the server count for a combined result query and passes it, together with that query,
 * to confirmMove.
 */
package app.asset;

class MoveSelectionCallback implements IdListener {
    final AssetQuery2 dialog;
    final AssetMoveValidator owner;

    MoveSelectionCallback(AssetMoveValidator owner, AssetQuery2 dialog) {
        this.owner = owner;
        this.dialog = dialog;
    }

    @Override
    public void accept(long count) {
        this.owner.confirmMove(this.dialog, count);
    }
}
