/*
 * Receives the total from AssetQuery2.count and passes it to confirmResultMove as the count for
 * the dialog.
 */
package app.asset;

class MoveResultCallback implements IdListener {

    final AssetQuery2 query;
    final DropMoveHandler handler;

    MoveResultCallback(DropMoveHandler handler, AssetQuery2 query) {
        this.handler = handler;
        this.query = query;
    }

    @Override
    public void accept(long id) {
        handler.confirmResultMove(query, id);
    }
}
