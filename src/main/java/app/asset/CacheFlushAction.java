/*
 * Action whose run sends pending asset state changes through AssetStateMonitor.sendChanges.
 */
package app.asset;

class CacheFlushAction extends Action {

	final StateMonitorTask task;

	CacheFlushAction(StateMonitorTask task) {
		this.task = task;
	}

    @Override
    public void run() {
        AssetStateMonitor.sendChanges();
    }
}
