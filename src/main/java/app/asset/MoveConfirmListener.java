/*
 * Moves the dragged assets into the target collection only when the user confirms the dialog.
 */
package app.asset;

class MoveConfirmListener implements BooleanCallback {
    final MoveConfirmMessage parent;

    MoveConfirmListener(MoveConfirmMessage parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(boolean confirmed) {
        if(confirmed) {
            // Reaches the validator and the asset list through the chain of callback objects.
            this.parent.parent.parent.owner.targetCollection.moveMembers(this.parent.parent.parent.assets, true, null);
        }

    }
}
