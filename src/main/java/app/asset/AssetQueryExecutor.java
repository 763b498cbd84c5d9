package app.asset;

/**
 * Runs an asset query (asset.query) and hands the ids of the assets it selects to a listener.
 */
class AssetQueryExecutor {

    private AssetQueryExecutor() {
    }

    static ServerRequest execute(AssetQuery2 query, ListListener listener) {
        XmlWriter args = Session.newServerRequest();
        query.write(args);

        ServerRequest request = new ServerRequest("asset.query");
        request.setArgs(args.document());
        request.setResultHandler(new ResultHandler() {
            @Override
            public void process(XmlElement result) {
                listener.onList(result.getLongList("id"));
            }

            /**
             * Errors are not handled here: the listener gets a list only on success.
             */
            @Override
            public boolean handleError(Throwable t) {
                return false;
            }
        });
        request.send();
        return request;
    }
}
