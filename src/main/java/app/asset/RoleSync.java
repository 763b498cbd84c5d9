/*
 * Keeps a static registry of permission entries keyed by getKey() and refreshes the undecided ones
 * with the server. sync builds one actor.self.have request from every undecided entry, writing
 * roles as role elements and others as perm elements, and queues its listener. Queued listeners
 * run once, when notifyListeners is reached, and are then dropped. All state is static and shared
 * by every caller.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RoleSync {
    static Map entries = new HashMap();
    static ServiceCall request = null;
    private static List listeners = new ArrayList();

    public static void registerProviders(PermissionSource... provider) {
        for (int i = 0; i < provider.length; i++) {
            registerRoles(provider[i].forPermission(null));
        }
    }

    public static void registerRoles(PermissionEntry... entry) {
        for (int i = 0; i < entry.length; i++) {
            // A later entry with the same key replaces the earlier one.
            entries.put(entry[i].getKey(), entry[i]);
        }
    }

    /**
     * A request in flight is cancelled first, so only the latest sync's reply is handled.
     * Listeners are kept until the next notification and are then released.
     */
    public static void sync(ChangeListener2 l) {
        if (request != null) {
            request.cancel();
            request = null;
        }
        if (l != null) {
            listeners.add(l);
        }
        XmlWriter w2 = Session.newServerRequest();
        // If no entry is undecided, or none is registered, no request is sent and the listeners
        // run at once.
        boolean doRequest = false;
        for (PermissionEntry entry : (Collection<PermissionEntry>) entries.values()) {
            if (!entry.isDecided()) {
                doRequest = true;
                if (entry.getType().equals("role")) {
                    w2.add("role", new String[]{"type", "role"}, entry.getName());
                } else {
                    w2.push("perm");
                    // A null permission asks about any access, sent as "*".
                    if (entry.getPermission() == null) {
                        w2.add("access", "*");
                    } else {
                        w2.add("access", entry.getPermission().toString());
                    }
                    w2.add("resource", new String[]{"type", entry.getType(), "ifexists", "true"}, entry.getName());
                    w2.pop();
                }
            }
        }
        if (!doRequest) {
            notifyListeners();
            return;
        }
        request = new ServiceCall("actor.self.have");
        request.setInputName(w2.document());
        // The reply goes to AuthorizationRefreshHandler, and queued listeners wait until
        // notifyListeners runs.
        request.setHandler(new AuthorizationRefreshHandler());
        request.send();
    }

    static void notifyListeners() {
        // The list is copied and cleared before the run, so a listener that calls sync again is
        // queued for the next round. It is not run twice and doesn't change the list being
        // iterated.
        List pending = new ArrayList(listeners);
        listeners.clear();
        for (ChangeListener2 l : (List<ChangeListener2>) pending) {
            l.run();
        }
    }
}
