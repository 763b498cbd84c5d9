/*
 * Middle step of the namespace menu load. It receives the asset list from the query that
 * NamespaceLoadTask runs, then sends a sink list request whose answer reaches
 * CollectionResultHandler together with that list.
 */
package app.asset;

import java.util.List;

class ListResultHandler implements ListListener {
    
    final MetadataFormHolder asset;
    final NamespaceLoadTask task;
    
    ListResultHandler(NamespaceLoadTask task, MetadataFormHolder context) {
        this.task = task;
        this.asset = context;
    }
    
    public void handleList(List list) {
        MessageDestination.buildSinkListRequest().send(new CollectionResultHandler(this, list));
    }
    
    @Override
    public void onList(List result) {
        handleList(result);
    }
}
