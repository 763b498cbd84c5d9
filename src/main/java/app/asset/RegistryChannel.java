package app.asset;

import java.util.List;

/**
 * Exposes the registry's pending subscriptions list itself. The list is null until the first
 * document is queued.
 */
class RegistryChannel implements EventSubscriber {

    @Override
    public List subscriptions() {

        return DocTypeRegistry.pendingEvents;
    }


    @Override
    public void process(SystemEvent event) {

        DocumentEvent de = (DocumentEvent)event;

        // Updated documents are refreshed, destroyed ones are dropped.
        if (de.d())
            DocTypeRegistry.markChanged(de.b());
        else if(de.e())
            DocTypeRegistry.unregister(de.b());
    }

}
