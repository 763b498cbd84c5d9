/*
 * Subscribes to events for a single namespace, matched by name. On a modify or members event it
 * reloads that namespace and asks the refresher to refresh it.
 */
package app.asset;

import arc.mf.model.asset.namespace.events.NamespaceEvent;

import java.util.ArrayList;
import java.util.List;

public class NamespaceEventHandler implements EventSubscriber
    {
    @Override
    public List getEvents()
        {
        return this.events;
        }

    public NamespaceEventHandler(NamespaceRef namespace,Refresher refresher)
        {
        this.namespace=namespace;
        this.refresher=refresher;
        events=new ArrayList(1);
        events.add(new EventCriterion("namespace",this.namespace.getName(),EventOperator.EQUALS));
        }

    @Override
    public void onEvent(Event event)
        {
        NamespaceEvent.Action action=((NamespaceEvent)event).getAction();

        // Other actions are ignored. The reload comes before refresh, so the refresher works from
        // the reloaded namespace.
        if (action.equals(NamespaceEvent.Action.MODIFY)||
                action.equals(NamespaceEvent.Action.MEMBERS))
            {
            namespace.reload();
            refresher.refresh(namespace);
            }
        }

    private NamespaceRef namespace;
    private Refresher refresher;
    private List events;
    }
