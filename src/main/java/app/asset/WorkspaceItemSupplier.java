/*
 * Returns whatever the provider's owner gives from items.getItems at the moment of each call.
 */
package app.asset;

import java.util.List;

class WorkspaceItemSupplier implements ListSupplier {
    
    final WorkspaceListProvider factory;
    
    WorkspaceItemSupplier (WorkspaceListProvider factory) {
        this.factory = factory;
    }
    
    @Override
    public List getItems() {
        return factory.owner.items.getItems();
    }
}
