/*
 * Reports to the listener on a daemon timer thread, every intervalMs, the sequence number and the
 * milliseconds since start2; stop cancels the timer.
 */
package app.asset;

import java.util.Timer;
import java.util.TimerTask;

/**
 * Tells a status listener every interval milliseconds that a call is still running, from start2()
 * until stop().
 */
public class StatusMonitor {
    private final long seq;
    private final int intervalMs;
    private final ServiceStatusListener listener;
    private Timer timer;

    public StatusMonitor(AbstractConnection connection, int serverGen, long seq, int intervalMs, ServiceStatusListener listener) {
        this.seq = seq;
        this.intervalMs = intervalMs;
        this.listener = listener;
    }

    public synchronized void start2() {
        // Starts nothing while already running or when intervalMs is zero or less; stop clears
        // timer, so start2 can run again.
        if (timer != null || intervalMs <= 0) {
            return;
        }
        long start = System.currentTimeMillis();
        // Daemon, so a forgotten timer does not keep the JVM alive.
        timer = new Timer("status-" + seq, true);
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                listener.onStatus(seq, System.currentTimeMillis() - start);
            }
        }, intervalMs, intervalMs);
    }

    public synchronized void stop() {
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
    }
}
