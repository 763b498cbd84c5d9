/*
 * Passes a generic select event on to the workspace owner. The item is cast to MetaFieldSet and
 * given to owner.select, and the event is not used.
 */
package app.asset;

import javafx.event.Event;

class WorkspaceSelectListener implements SelectHandler {
    
    final WorkspaceOwner owner;
    
    WorkspaceSelectListener (WorkspaceOwner owner) {
        this.owner = owner;
    }
    
    public void select (MetaFieldSet msw, Event evt) {
        owner.select (msw);
    }

    @Override
    public void select (Object item, Event evt) {
        select ((MetaFieldSet) item, evt);
    }
}
