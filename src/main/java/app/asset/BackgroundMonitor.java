/*
 * Polls a background service's status on a timer and hands each described state to a listener. The
 * start method restarts polling, and the response handler cancels the timer once the service
 * reports that it has finished.
 */
package app.asset;

import java.util.Timer;

/**
 * Monitors the status of a currently running Mediaflux background service.
 */

public class BackgroundMonitor {

    private long id;

    Timer timer;
    BackgroundServiceListener listener;
    private int failureCount;

    public BackgroundMonitor(long id, BackgroundServiceListener listener) {
        this.id = id;
        this.listener = listener;

        timer = null;
        failureCount = 1;
    }

    public void start(int pollFreq) {
        // Stopping first ensures that calling start twice never leaves two timers polling.
        stop();

        timer = new Timer();
        // A delay of zero polls at once, then every pollFreq milliseconds.
        timer.scheduleAtFixedRate(new MonitorTask(this), 0, pollFreq);
    }

    public void stop() {
        if (timer == null) return;

        timer.cancel();
        timer = null;
    }

    void reportStatus() {
	XmlWriter w = Session.newServerRequest();
        w.add("id", id);
        w.add("nb-failures-to-show", failureCount);

	ServerCall call = new ServerCall("service.background.describe");
	call.setArgs(w.build());
	call.setHandler(new MonitorResponseHandler(this));
	call.send();
    }
}
