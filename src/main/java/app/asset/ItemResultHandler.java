package app.asset;

import arc.mf.client.util.Fuzzy;

/**
 * Call back handler for asset fetch result activities
 *
 */
class ItemResultHandler implements TypedCallback {

	/** Update callback */
	final ItemCallback callback;
	/** Resource view asset */
	final RemoteItem owner;
	
	ItemResultHandler(RemoteItem owner, ItemCallback callback) {
		this.owner = owner;
		this.callback = callback;
	}
	
	/**
	 * A null result is ignored. Otherwise an ACL gives YES and no ACL gives NO, and each apply
	 * call reruns the callback.
	 */
	public void onResult(NamespaceDetails msg) {
		if(msg == null) {
			return;
		}
		Fuzzy access = msg.hasAcl() ? Fuzzy.YES : Fuzzy.NO;
		owner.applyAccess(access, callback);
		owner.applyVisibility(msg.hasActors(), callback);
	}

	@Override
	public void handle(Object obj) {
		// Any argument other than a NamespaceDetails throws ClassCastException.
		onResult((NamespaceDetails) obj);
	}
}
