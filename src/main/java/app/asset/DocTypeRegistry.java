/*
 * Keeps one MetadataDocumentRef per qualified document name, along with the event criteria for the
 * documents to watch. The first access to the map creates it and registers a RegistryChannel with
 * EventBus. That channel reads pendingEvents and, on document events, reloads or unregisters the
 * matching entry. When a newly registered reference loads, RegistrationCallback queues an event
 * criterion for it.
 */
package app.asset;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A registry providing controlled access to metadata-document definitions at the
 * single-document level.
 *
 */
public class DocTypeRegistry {

    /**
     * Maps names to document references.
     */
    private static Map registry = null;

    /**
     * Event criteria read by RegistryChannel.getEvents; the list is null until the first queueAdd.
     */
    static List pendingEvents = null;


    private static Map getRegistry() {

        if (registry!=null)
            return registry;

        registry = new HashMap();

        /*
         * Subscribe to document events
         */
        EventBus.register(new RegistryChannel());

        return registry;
    }

    /**
     * Register an interest in a document, identified by its qualified name.
     */
    public static void register(String name, TypedCallback listener) {

        Map registry = getRegistry();
        MetadataDocumentRef ref = (MetadataDocumentRef)registry.get(name);

        // Only the first listener for a name is wrapped in RegistrationCallback, so the criterion
        // is queued when that reference first loads. Later listeners are added to the existing
        // reference directly.
        if (ref==null) {
            ref = new MetadataDocumentRef(name);
            ref.setMustExist(false);
            ref.addCallback(new RegistrationCallback(listener));
            registry.put(name, ref);
        } else {
            ref.addCallback(listener);
        }
    }


    public static DocumentSet resolveAll(List refs) {

        return new DocumentSet(refs);
    }


    static void queueAdd(String name) {

        if (pendingEvents==null)
            pendingEvents = new ArrayList();
        pendingEvents.add(new EventCriterion("metadata-document", name, EventOperator.EQUALS));
    }

    private static void queueRemove(String name) {

        // Nothing is queued until at least one add has created the list.
        if (pendingEvents==null)
            return;
        pendingEvents.add(new EventCriterion("metadata-document", name, EventOperator.EQUALS));
    }

    static void markChanged(String name) {

        // Reads the field directly, so getRegistry must already have run.
        MetadataDocumentRef ref = (MetadataDocumentRef)DocTypeRegistry.registry.get(name);

        if (ref!=null)
            ref.reload();
    }

    static void unregister(String name) {

        if(registry.remove(name)!=null)
            queueRemove(name);
    }
}
