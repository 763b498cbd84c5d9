/*
 * Receives each status that BackgroundMonitor reads for a background service.
 */
package app.asset;

import arc.mf.model.service.BackgroundService;

public interface BackgroundServiceListener {
    public void onService(BackgroundService service);
}
