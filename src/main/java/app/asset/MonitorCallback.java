package app.asset;

// package-private
class MonitorCallback extends Action {
    final MonitorTask task;

    MonitorCallback(MonitorTask task) {
        this.task = task;
    }

    @Override
    public void run() { task.monitor.reportStatus(); }
}
