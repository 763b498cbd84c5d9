/*
 * Error handler for resolving assets after a create event. A not-found asset error is swallowed by
 * returning true, and any other error returns false.
 */
package app.asset;

import arc.mf.client.ServerClient;

class CollectionCreateErrorHandler implements ServiceErrorHandler {

	final CollectionAsset parent;

	CollectionCreateErrorHandler(CollectionAsset parent) {
		this.parent = parent;
	}

	@Override
	public boolean handle(String service, String as, String errorMessage, int errorCode, Throwable e) {

        if (ServerClient.isErrorOfType(e, "arc.mf.modules.asset.Asset$ExNotFound")) {
            // Ignore
            return true;
        }

        return false;
	}

}
