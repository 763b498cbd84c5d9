package app.asset;

class MoveJobCallback implements JobIdCallback {
    final MoveResultListener parent;

    MoveJobCallback(MoveResultListener parent) {
        this.parent = parent;
    }

    @Override
    public void accept(Long jobId) {
        if(jobId != null) {
            (new ServiceMonitorDialog(jobId, null, "Asset Move", "moving", this.parent.count)).start();
        }

    }
}
