/*
 * Gets the job id of the started asset.move. It opens a monitor dialog labelled with the confirmed
 * count and refreshes the target namespace's tree when the job finishes. A null id does nothing.
 */
package app.asset;

import java.util.List;

class MoveCompleteCallback implements LongCallback {

    final MoveConfirmCallback callback;

    MoveCompleteCallback(MoveConfirmCallback callback) {
        this.callback = callback;
    }

    @Override
    public void onResult(Long id) {
        if(id!=null) {
            ServiceMonitorDialog dialog = new ServiceMonitorDialog(id, null, "Asset Move", "moving", callback.id);
            dialog.whenFinished(() -> TreeHelper.refresh(List.of(callback.handler.namespace)));
            dialog.start();
        }
    }
}
