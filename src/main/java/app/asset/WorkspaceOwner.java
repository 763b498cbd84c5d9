package app.asset;

/**
 * The workspace that OwnerBindingRelease and OwnerBindingSlot bind.
 */
interface WorkspaceOwner {
}
