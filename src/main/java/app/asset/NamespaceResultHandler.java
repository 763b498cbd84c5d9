/*
 * Completes an asynchronous asset fetch for a namespace node. A non-null Asset is wrapped as a
 * CollectionItem and passed to the listener as a CollectionAsset child of the target, at position
 * -1. A null result adds nothing.
 */
package app.asset;

class NamespaceResultHandler implements TypedCallback {
    final NamespaceNode owner;
    final TreeListener listener;
    final NamespaceNode target;

    NamespaceResultHandler(NamespaceNode owner, TreeListener listener, NamespaceNode target) {
        this.owner = owner;
        this.listener = listener;
        this.target = target;
    }

    public void onSuccess(Asset data) {
        if (data != null) {
            CollectionItem entry = new CollectionItem(data);
            listener.addChild(this.target, new CollectionAsset(this.owner, entry, this.owner.getCallback()), -1);
        }
    }

    @Override
    public void handle(Object o) {
        onSuccess((Asset) o);
    }

}
