/*
 * Finishes a namespace destroy event once destroy on the namespace ref responds. It updates the
 * owner's access state and passes the listener, for removal, a new node built around the event
 * target. It then asks the listener to refresh the owner.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;
import arc.mf.model.asset.namespace.events.NamespaceEvent;

class RootCollectionDestroyCallback implements ResponseCallback {
    final NamespaceNode owner;
    final NamespaceRef node;
    final NamespaceEvent event;
    final TreeListener listener;

    RootCollectionDestroyCallback(NamespaceNode owner, NamespaceRef node, NamespaceEvent event, TreeListener listener) {
        this.owner = owner;
        this.node = node;
        this.event = event;
        this.listener = listener;
    }

    public void onResponse(Boolean result) {
        Fuzzy fuzzy = null;
        // A true response makes access YES; false falls back to the negated leaf state of the
        // destroyed namespace.
        if (result) {
            fuzzy = Fuzzy.YES;
        }
        else {
            fuzzy = this.node.getLeafState().negative();
        }
        this.owner.setAccessState(fuzzy);
        NamespaceRef target = this.event.getTarget();
        this.listener.childRemoved(this.owner, new NamespaceNode(this.owner, new NamespaceEntry(target), this.owner.getCallback()));
        this.listener.nodeRefreshed(this.owner);
    }

    @Override
    public void responded(Object o) {
        onResponse((Boolean) o);
    }

}
