/*
 * Final step of the namespace menu load. It takes the query's asset list and the fetched sink
 * collection, builds a NamespaceMenu from the owning task's window, namespace, callback and
 * request plus the holder kept in ListResultHandler, wires MenuActionHandler to the menu's result
 * and completes the task with the menu.
 */
package app.asset;

import java.util.Collection;
import java.util.List;

class CollectionResultHandler implements TypedCallback {
    
    final List list;
    final ListResultHandler parent;
    
    CollectionResultHandler(ListResultHandler parent, List list) {
        this.parent = parent;
        this.list = list;
    }
    
    public void handleCollection(Collection collection) {
        NamespaceMenu menu = new NamespaceMenu(
                parent.task.window, 
                parent.task.namespace, 
                parent.asset, 
                list,
                collection,
                parent.task.callback,
                parent.task.request
                );
        
        menu.build();
        menu.getResult().then(new MenuActionHandler(this, menu));
        // The load step ends with the menu: the chain's callback shows it.
        parent.task.complete(menu);
    }
    
    @Override
    public void handle(Object result) {
        handleCollection((Collection)result);
    }
}
