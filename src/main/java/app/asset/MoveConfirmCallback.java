/*
 * Runs on the answer to the query-result move dialog. On yes, it wraps the query in an asset.move
 * request naming the target namespace, with stop-on-error off, and hands the job to
 * MoveCompleteCallback. id holds the count shown in the dialog.
 */
package app.asset;

class MoveConfirmCallback implements BooleanCallback {

    final AssetQuery2 query;
    final long id;
    final DropMoveHandler handler;

    MoveConfirmCallback(DropMoveHandler handler, AssetQuery2 query, long id) {
        this.handler = handler;
        this.query = query;
        this.id = id;
    }

    @Override
    public void onResult(boolean value) {
        if(value) {
            XmlWriter w = Session.newServerRequest();
            w.add("namespace", handler.namespace.getName2());
            AssetQuery eh = new AssetQuery(query, "asset.move", w.build());
            eh.setStopOnError(false);
            eh.execute(new MoveCompleteCallback(this));
        }
    }
}
