package app.asset;

import java.util.List;

/**
 * The reply of the collection dialog's asset.create or asset.set: the tree lists the namespace
 * again, and the dialog is done, and may close.
 */
class SaveResultHandler implements ServiceCallback {

    final CollectionEditDialog dialog;
    final BooleanCallback callback;

    SaveResultHandler(CollectionEditDialog dialog, BooleanCallback callback) {
        this.dialog = dialog;
        this.callback = callback;
    }

    @Override
    public Object handle(XmlElement reply, List warnings) {
        TreeHelper.refresh(List.of(dialog.namespace));
        callback.onResult(true);
        return reply;
    }
}
