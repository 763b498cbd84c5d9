package app.asset;

/**
 * Only a confirmed dialog adds the dragged assets to the target, passing along the flag chosen in
 * checkMembers.
 */
class ConfirmMoveCallback implements BooleanCallback {

    final ConfirmMoveDialog dialog;

    ConfirmMoveCallback(ConfirmMoveDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onResult(boolean value) {
        if(value) {
            dialog.callback.query.handler.namespace.addAll(dialog.callback.query.assets, dialog.callback.query.confirm, null);
        }
    }

}
