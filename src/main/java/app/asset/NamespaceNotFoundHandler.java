/*
 * Error handler for namespace fetches that returns true only for the server's namespace-not-found
 * error type, and false for every other failure.
 */
package app.asset;

import arc.mf.client.ServerClient;

class NamespaceNotFoundHandler implements ServiceErrorHandler {
    final NamespaceNode owner;

    NamespaceNotFoundHandler(NamespaceNode owner) {
        this.owner = owner;
    }

    @Override
    public boolean handle(String id, String namespace, String name, int version, Throwable cause) {
        if (ServerClient.isErrorOfType(cause, "arc.mf.modules.asset.Namespace$ExNotFound")) {
            return true;
        }
        return false;
    }

}
