package app.asset;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * A reference to something on the server that describes itself through a service: the request
 * writes its parameters and parses the reply into the referent, which it then keeps. A request
 * may also ask for a lock on the referent: the lock is polled to hold it while the caller keeps it,
 * until unlock.
 */
public abstract class ServiceRequest {

    /**
     * Runs the polls of every held lock.
     */
    private static final Timer poller = new Timer("lock poller", true);

    private Object referent;
    private ServiceCall pending;
    private Pollable held;
    private TimerTask polling;
    private final List callbacks = new ArrayList();

    protected ServiceRequest() {
    }

    /**
     * A request whose referent is already known.
     */
    protected ServiceRequest(Object referent) {
        this.referent = referent;
    }

    protected abstract void writeParameters(XmlWriter w);

    /**
     * With lock, the parameters also ask for a lock on the referent.
     */
    protected void writeParameters(XmlWriter w, boolean lock) {
        writeParameters(w);
    }

    protected abstract Object parseResult(XmlElement e) throws Exception;

    protected abstract String getServiceName();

    /**
     * The lock that a reply to a locking request grants, to be polled while it is held.
     */
    protected Pollable parsePoll(XmlElement e) {
        return null;
    }

    /**
     * What the referent is, and its key: "Asset" and its id, "Collection" and its path.
     */
    public abstract String getTypeName();

    public abstract String getKey();

    /**
     * Where the service runs; null for the server called.
     */
    public ServiceRoute getRoute() {
        return null;
    }

    /**
     * Whether sending the request again does no harm.
     */
    public boolean isIdempotent() {
        return false;
    }

    public boolean isResolved() {
        return referent != null;
    }

    public Object getReferent() {
        return referent;
    }

    /**
     * Starts describing the referent, unless it is known or already being described.
     */
    public synchronized void resolve() {
        if (referent == null && pending == null) {
            pending = execute().send(r -> {
                synchronized (this) {
                    pending = null;
                    if (r != null) {
                        referent = r;
                        callbacks.forEach(c -> ((TypedCallback)c).handle(r));
                    }
                }
            });
        }
    }

    /**
     * The callback gets the referent once it is described, and again after each reload.
     */
    public synchronized void addCallback(TypedCallback callback) {
        callbacks.add(callback);
        if (referent != null) {
            callback.handle(referent);
        } else {
            resolve();
        }
    }

    /**
     * Forgets the referent, so that the next fetch describes it anew.
     */
    public synchronized void invalidate() {
        referent = null;
    }

    /**
     * The referent changed on the server: describes it again for the callbacks.
     */
    public void reload() {
        invalidate();
        resolve();
    }

    public void fetch(TypedCallback callback) {
        fetch(callback, null);
    }

    /**
     * Hands the referent to the callback, describing it first when it is not known. An error goes
     * to the error handler.
     */
    public void fetch(TypedCallback callback, ServiceErrorHandler errorHandler) {
        if (referent != null) {
            callback.handle(referent);
        } else {
            send(call(false), callback, errorHandler);
        }
    }

    /**
     * Fetches the referent of each request; the listener gets them, in the order of the list, once
     * all have come.
     */
    public static void resolveAll(List requests, ListListener listener) {
        resolveAll(requests, listener, null);
    }

    /**
     * As resolveAll, with a failed fetch going to the error handler.
     */
    public static void resolveAll(List requests, ListListener listener, ServiceErrorHandler errorHandler) {
        Object[] referents = new Object[requests.size()];
        AtomicInteger left = new AtomicInteger(referents.length);
        if (referents.length == 0) {
            listener.onList(Arrays.asList(referents));
        }
        for (int i = 0; i < referents.length; i++) {
            int at = i;
            ((ServiceRequest)requests.get(i)).fetch(r -> {
                referents[at] = r;
                if (left.decrementAndGet() == 0) {
                    listener.onList(Arrays.asList(referents));
                }
            }, errorHandler);
        }
    }

    /**
     * Describes the referent with a lock on it, and polls the lock to hold it until unlock.
     */
    public void lock(TypedCallback callback, ServiceErrorHandler errorHandler) {
        send(call(true), callback, errorHandler);
    }

    /**
     * Stops polling and gives the lock back.
     */
    public synchronized void unlock() {
        if (polling != null) {
            polling.cancel();
            polling = null;
        }
        if (held != null) {
            held.cancel();
            held = null;
        }
    }

    /**
     * A request in flight delivers nothing once cancelled.
     */
    public synchronized void cancel() {
        if (pending != null) {
            pending.cancel();
            pending = null;
        }
    }

    /**
     * A chain whose own work is fetching the referent: it completes with it.
     */
    public TaskChain buildTask() {
        return new TaskChain() {
            @Override
            protected void execute() {
                fetch(this::complete);
            }
        };
    }

    /**
     * A call that sends this request, for the caller to send.
     */
    public ServiceCall execute() {
        return call(false);
    }

    private void send(ServiceCall call, TypedCallback callback, ServiceErrorHandler errorHandler) {
        call.errorHandler = errorHandler;
        call.send(r -> {
            if (r != null) {
                synchronized (this) {
                    referent = r;
                }
                callback.handle(r);
            }
        });
    }

    private ServiceCall call(boolean locking) {
        ServiceCall call = new ServiceCall() {
            @Override
            protected void writeArgs(DocumentHandler dd) {
                writeParameters((XmlWriter)dd, locking);
            }

            @Override
            protected Object parseResult(XmlElement xe) throws Exception {
                if (locking) {
                    hold(parsePoll(xe));
                }
                return ServiceRequest.this.parseResult(xe);
            }

            @Override
            protected String getServiceName() {
                return ServiceRequest.this.getServiceName();
            }
        };
        return call.setCompletion(getRoute());
    }

    /**
     * Polls the lock every getIntervalSeconds until the poll or unlock ends it.
     */
    private synchronized void hold(Pollable pollable) {
        unlock();
        if (pollable == null) {
            return;
        }
        held = pollable;
        long interval = pollable.getIntervalSeconds() * 1000L;
        polling = new TimerTask() {
            @Override
            public void run() {
                if (!pollable.poll()) {
                    cancel();
                }
            }
        };
        poller.schedule(polling, interval, interval);
    }
}
