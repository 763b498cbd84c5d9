/*
 * Only stores the workspace owner it receives; it adds no methods of its own.
 */
package app.asset;

class OwnerBindingRelease implements ReleaseBinding {
    
    final WorkspaceOwner owner;
    
    OwnerBindingRelease (WorkspaceOwner owner) {
        this.owner = owner;
    }
    
}
