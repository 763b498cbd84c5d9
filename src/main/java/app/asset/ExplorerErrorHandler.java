/*
 * Error handler for the asset explorer that writes errors to ErrorLog only while the session is
 * online; errors raised offline are dropped.
 */
package app.asset;

import arc.mf.app.AssetExplorer;

public class ExplorerErrorHandler implements ErrorHandler {

    final AssetExplorer explorer;
    
    public ExplorerErrorHandler(AssetExplorer instance) {
        this.explorer = instance;
    }

    @Override
    public void onError(String message, Throwable t) {

        if (Session.isOnline()) {
            ErrorLog.log(message, t);
        }
    }

}
