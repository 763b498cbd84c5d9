package app.asset;

import java.util.Collection;

class SendToSinkRunner implements DoneCallback
{
    final ActionContext context;
    final AssetQuery2 request;
    final Collection collection;
    
    SendToSinkRunner(ActionContext context, AssetQuery2 request, Collection collection) {
        this.context = context;
        this.request = request;
        this.collection = collection;
    }
    
    @Override
    public void onDone() {
        // Passes the query's full where text, not the query object itself, to the transfer.
        SinkTransfer.run(context, request.getFullWhere(true), collection);
    }
}
