/*
 * Receives the loaded provider list, or null when loading failed.
 */
package app.asset;

import java.util.Collection;

public interface ProvidersCallback {

	void onProvidersLoaded(Collection providers);

}
