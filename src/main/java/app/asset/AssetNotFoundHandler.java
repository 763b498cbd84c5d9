/*
 * Error handler for asset fetches that returns true only for the server's asset-not-found error
 * type, and false for every other failure.
 */
package app.asset;

import arc.mf.client.ServerClient;

class AssetNotFoundHandler implements ServiceErrorHandler {
    final NamespaceNode owner;

    AssetNotFoundHandler(NamespaceNode owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(String id, String namespace, String name, int version, Throwable cause) {
        if (ServerClient.isErrorOfType(cause, "arc.mf.modules.asset.Asset$ExNotFound")) {
            return true;
        }
        return false;
    }

}
