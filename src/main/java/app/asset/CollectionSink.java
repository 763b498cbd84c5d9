/*
 * Receives a loaded provider collection and passes it to the login panel for display, together
 * with the name given at construction.
 */
package app.asset;

import java.util.Collection;

class CollectionSink implements ProvidersCallback {
	
	final LoginPanel owner;
	final String name;

	CollectionSink(LoginPanel owner, String name) {
		this.owner = owner;
		this.name = name;
	}

	@Override
	public void onProvidersLoaded(Collection providers) {
		owner.showProviders(providers,this.name);		
	}
}
