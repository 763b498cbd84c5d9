package app.asset;

import java.util.Timer;
import java.util.TimerTask;

import lombok.SneakyThrows;

/**
 * Waits, on its own thread, for the second factor of a logon: it sends system.logon again with
 * the challenge's id and the time left, and hands the reply (with the session) to getResult().
 */
public class MfaLogonTask implements Runnable {
    private final AbstractConnection connection;
    private final Credentials credentials;
    private final String mfaId;
    private final long waitTimeMs;
    private final MfaCallback callback;
    private volatile boolean done;
    private XmlElement result;
    private Throwable error;

    public MfaLogonTask(AbstractConnection connection, Credentials credentials, String mfaId, long waitTimeMs,
            MfaCallback callback) {
        this.connection = connection;
        this.credentials = credentials;
        this.mfaId = mfaId;
        this.waitTimeMs = waitTimeMs;
        this.callback = callback;
    }

    @Override
    public void run() {
        XmlElement reply = null;
        Throwable failure = null;
        try {
            XmlWriter request = connection.newRequestWriter();
            request.add("mfa-sid", mfaId);
            request.add("mfa-wait-time", waitTimeMs);
            AbstractConnection.writeCredentials(request, credentials);
            reply = connection.call("system.logon", request.getXml());
        } catch (Throwable t) {
            failure = t;
        }
        synchronized (connection) {
            result = reply;
            error = failure;
            done = true;
            connection.notifyAll();
        }
        if (callback != null) {
            callback.onDone();
        }
    }

    /**
     * Waits for the reply and returns it, or throws what the logon threw. The logon calls this
     * while it holds the connection's lock: waiting on the connection lets this task's call run.
     * Each second of the wait is counted down to the callback as (total, remaining) seconds.
     */
    @SneakyThrows
    public XmlElement getResult() {
        long end = System.currentTimeMillis() + waitTimeMs;
        // The task's call holds the connection's lock while the server waits: a timer counts down.
        Timer countdown = new Timer("MFA countdown", true);
        countdown.scheduleAtFixedRate(new TimerTask() {
            @Override
            public void run() {
                long left = end - System.currentTimeMillis();
                if (!done && callback != null && left > 0) {
                    callback.onBytes(waitTimeMs / 1000, (left + 500) / 1000);
                }
            }
        }, 1000, 1000);
        synchronized (connection) {
            while (!done) {
                connection.wait();
            }
            countdown.cancel();
            if (error != null) {
                throw error;
            }
            return result;
        }
    }
}
