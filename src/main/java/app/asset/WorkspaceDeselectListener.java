/*
 * Passes a generic deselect event on to the workspace owner. The item is cast to MetaFieldSet and
 * given to owner.deselect, and the event is not used.
 */
package app.asset;

import javafx.event.Event;

class WorkspaceDeselectListener implements DeselectHandler {
    
    final WorkspaceOwner owner;
    
    WorkspaceDeselectListener (WorkspaceOwner owner) {
        this.owner = owner;
    }
    
    public void deselect (MetaFieldSet msw, Event evt) { 
        owner.deselect (msw);  
    }

    @Override
    public void deselect (Object item, Event evt) {
        deselect ((MetaFieldSet) item, evt); 
    }
}
