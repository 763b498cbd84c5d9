/*
 * Registers a NamespaceEventHandler on the event bus when constructed and unregisters it on
 * dispose.
 */
package app.asset;

class NamespaceEventRegistration implements Disposable
    {
    public NamespaceEventRegistration(NamespaceRef namespace,Refresher refresher)
        {
        listener=new NamespaceEventHandler(namespace,refresher);
        EventBus.register(listener);
        }

    @Override
    public void dispose()
        {
        EventBus.unregister(listener);
        }

    private EventSubscriber listener;
    }
