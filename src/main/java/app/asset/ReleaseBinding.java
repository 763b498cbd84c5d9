package app.asset;

/**
 * The release binding of a workspace owner; OwnerBindingRelease holds the owner for it.
 */
interface ReleaseBinding {
}
