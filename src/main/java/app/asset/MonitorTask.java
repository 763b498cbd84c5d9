/*
 * Timer task that, on each tick, passes a MonitorCallback to Dialogs.run rather than requesting
 * the status directly.
 */
package app.asset;

import java.util.TimerTask;

// package-private
class MonitorTask extends TimerTask {
    final BackgroundMonitor monitor;

    MonitorTask(BackgroundMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void run() {
        Dialogs.run("BackgroundServiceMonitor", new MonitorCallback(this));
    }
}
