/*
 * Starts a progress monitor for the move job once its id arrives; a null id shows nothing.
 */
package app.asset;

class MoveJobCallback implements LongCallback {
    final MoveResultListener parent;

    MoveJobCallback(MoveResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void onResult(Long jobId) {
        if(jobId != null) {
            (new ServiceMonitorDialog(jobId, null, "Asset Move", "moving", this.parent.count)).start();
        }

    }
}
