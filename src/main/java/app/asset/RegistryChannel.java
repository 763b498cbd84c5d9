/*
 * Event subscriber for DocTypeRegistry. It subscribes to the criteria in pendingEvents and routes
 * document update and destroy events back to the registry.
 */
package app.asset;

import java.util.List;

class RegistryChannel implements EventSubscriber {

    @Override
    public List getEvents() {

        // Returns the registry's own list, not a copy; it is null before any queueAdd.
        return DocTypeRegistry.pendingEvents;
    }


    @Override
    public void onEvent(Event event) {

        DocumentEvent de = (DocumentEvent)event;

        // Updated documents are refreshed, destroyed ones are dropped.
        if (de.isUpdateDocument())
            DocTypeRegistry.markChanged(de.getId());
        else if(de.isDestroyDocument())
            DocTypeRegistry.unregister(de.getId());
    }

}
