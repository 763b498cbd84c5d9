/*
 * Only stores the workspace owner it receives; it adds no methods of its own.
 */
package app.asset;

class OwnerBindingSlot implements SlotBinding {
    
    final WorkspaceOwner owner;
    
    OwnerBindingSlot (WorkspaceOwner owner) {
        this.owner = owner;
    }
    
}
