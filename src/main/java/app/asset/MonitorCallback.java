/*
 * The step that Dialogs.run executes for each timer tick; it has the monitor request the service's
 * current status.
 */
package app.asset;

// package-private
class MonitorCallback implements Task2 {
    final MonitorTask task;

    MonitorCallback(MonitorTask task) {
        this.task = task;
    }

    @Override
    public void run() { task.monitor.reportStatus(); }
}
