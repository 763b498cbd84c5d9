package app.asset;

/**
 * The slot binding of a workspace owner; OwnerBindingSlot holds the owner for it.
 */
interface SlotBinding {
}
