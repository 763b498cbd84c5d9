/*
 * Forwards list additions and removals to the workspace owner. The generic add and remove
 * overrides cast each item to MetaFieldSet, so any other item type throws ClassCastException.
 */
package app.asset;

class WorkspaceSwListener implements ListChangeListener {
    
    final WorkspaceOwner owner;
    
    WorkspaceSwListener (WorkspaceOwner owner) {
        this.owner = owner;
    }
    
    public void add (MetaFieldSet p) {
        owner.add(p);
    }

    public void remove (MetaFieldSet p) {
        owner.remove(p);
    }
    
    @Override
    public void remove (Object item) {
        remove ((MetaFieldSet) item);
    }

    @Override
    public void add (Object item) {
        add ((MetaFieldSet) item);
    }
}
