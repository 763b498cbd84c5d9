package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of listeners that a subclass notifies, each through {@link #accept(Object, Object)}.
 */
public abstract class ListenerList {

    private final List<Object> listeners = new ArrayList<Object>();

    public synchronized void addListener(Object listener) {
        listeners.add(listener);
    }

    public synchronized void removeListener(Object listener) {
        listeners.remove(listener);
    }

    /**
     * Passes value to each listener in the order they were added. Listeners added or removed
     * meanwhile take effect from the next notification.
     */
    protected void notifyListeners(Object value) {
        List<Object> copy;
        synchronized (this) {
            copy = new ArrayList<Object>(listeners);
        }
        for (Object l : copy) {
            accept(l, value);
        }
    }

    /**
     * Hands value to one listener.
     */
    protected abstract void accept(Object listener, Object value);
}
