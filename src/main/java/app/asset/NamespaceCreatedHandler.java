/*
 * Completes an asynchronous namespace fetch started by a create event. Non-null details are
 * wrapped in a NamespaceRef and added as a child of the target, at position -1. The child takes
 * its read-only flag and callback from the owner, menu model YES, and access state from the ref's
 * fuzzy value. Null details add nothing.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;

class NamespaceCreatedHandler implements TypedCallback {
    final NamespaceNode owner;
    final TreeListener listener;
    final NamespaceNode target;

    NamespaceCreatedHandler(NamespaceNode owner, TreeListener listener, NamespaceNode target) {
        this.owner = owner;
        this.listener = listener;
        this.target = target;
    }

    public void onNamespaceCreated(NamespaceDetails data) {
        if (data != null) {
            NamespaceRef ref = new NamespaceRef(data);
            this.listener.addChild(this.target, new NamespaceNode(this.owner, new NamespaceEntry(ref), this.owner.isReadOnly(), Fuzzy.YES, ref
                    .getFuzzy(), this.owner.getCallback()), -1);
        }
    }

    @Override
    public void handle(Object o) {
        onNamespaceCreated((NamespaceDetails) o);
    }

}
