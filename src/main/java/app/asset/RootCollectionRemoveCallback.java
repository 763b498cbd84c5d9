/*
 * Finishes a root-collection remove or destroy event once destroy on the namespace ref responds.
 * It updates the owner's access state and asks the listener to remove a collection node built from
 * the event asset's id with an empty name. It then asks the listener to refresh the owner.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;
import arc.mf.model.asset.namespace.events.NamespaceEvent;

class RootCollectionRemoveCallback implements ResponseCallback {
    final NamespaceNode owner;
    final NamespaceRef node;
    final NamespaceEvent event;
    final TreeListener listener;

    RootCollectionRemoveCallback(NamespaceNode owner, NamespaceRef node, NamespaceEvent event, TreeListener listener) {
        this.owner = owner;
        this.node = node;
        this.event = event;
        this.listener = listener;
    }

    public void onResponse(Boolean result) {
        Fuzzy fuzzy = null;
        // A true response makes access YES; false uses the negated leaf state of the namespace.
        if (result) {
            fuzzy = Fuzzy.YES;
        }
        else {
            fuzzy = this.node.getLeafState().negative();
        }
        this.owner.setAccessState(fuzzy);
        Asset2 ref = this.event.getData();
        this.listener.childRemoved(this.owner, new CollectionAsset(this.owner, new CollectionItem(ref.getId2(), ""), this.owner.getCallback()));
        this.listener.nodeRefreshed(this.owner);
    }

    @Override
    public void responded(Object o) {
        onResponse((Boolean) o);
    }

}
