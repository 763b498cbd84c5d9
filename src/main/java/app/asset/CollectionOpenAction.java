package app.asset;

import javafx.stage.Window;

/**
 * Opening a collection: the last step, which completes with the query of the collection's members
 * for the context to list.
 */
class CollectionOpenAction extends TaskStep {

    final CollectionDropHandler handler;
    final AssetQuery2 query;
    final Window window;
    final AssetReference2 collection;
    final ActionContext context;
    final boolean checkOnly;

    CollectionOpenAction(CollectionDropHandler handler, AssetQuery2 query, Window window, AssetReference2 collection,
            ActionContext context, boolean checkOnly) {
        this.handler = handler;
        this.query = query;
        this.window = window;
        this.collection = collection;
        this.context = context;
        this.checkOnly = checkOnly;
    }

    @Override
    protected void execute() {
        complete(query);
    }
}
