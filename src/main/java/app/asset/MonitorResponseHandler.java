/*
 * Hands each status reply to the monitor's listener, then cancels and clears the monitor's timer
 * once the service has finished.
 */
package app.asset;

import arc.mf.model.service.BackgroundService;

// package-private
class MonitorResponseHandler implements ResultHandler {
    final BackgroundMonitor monitor;

    MonitorResponseHandler(BackgroundMonitor monitor) {
        this.monitor = monitor;
    }

    @Override
    public void process(XmlElement r) {
	BackgroundService p = new BackgroundService(r.findNode("task"));
	monitor.listener.onService(p);

	if (p.isFinished() && monitor.timer != null) {
	    monitor.timer.cancel();
	    monitor.timer = null;
	}
    }

    /**
     * Every error is reported as handled, and polling goes on at the next tick.
     */
    @Override
    public boolean handleError(Throwable t) { return true; }
}
