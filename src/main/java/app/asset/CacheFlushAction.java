package app.asset;

class CacheFlushAction implements Action {

	final StateMonitorTask task;

	CacheFlushAction(StateMonitorTask task) {
		this.task = task;
	}

    /**
     * Flushing delegates to the shared monitor's static sendChanges.
     */
    @Override
    public void flush() {
        AssetStateMonitor.sendChanges();
    }
}
