/*
 * Builds a task chain for a MetaFieldSet from the owner's task runner and source, with a
 * WorkspaceItemSupplier reading the owner's items. Generic items are cast to MetaFieldSet first.
 */
package app.asset;

class WorkspaceListProvider implements ListProvider {
    
    final WorkspaceOwner owner;
    
    WorkspaceListProvider (WorkspaceOwner owner) {
        this.owner = owner; 
    }
    
    public TaskChain createProvider (MetaFieldSet msw) {
        return TaskHelper.createChain (owner.taskRunner, owner.getSource(), msw, new WorkspaceItemSupplier (this));
    }

    @Override
    public TaskChain createProvider (Object item) {
        return createProvider ((MetaFieldSet) item);
    }
}
