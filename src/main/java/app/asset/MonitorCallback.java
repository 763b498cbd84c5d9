package app.asset;

// package-private
class MonitorCallback implements Action {
    final MonitorTask task;

    MonitorCallback(MonitorTask task) {
        this.task = task;
    }

    @Override
    public void onReady() { task.monitor.reportStatus(); }
}
