/*
 * Unregisterable whose refresh removes its watch from the shared AssetStateMonitor.monitors
 * collection.
 */
package app.asset;

class ListenerRemover implements Unregisterable {

	final AssetEventWatch watch;

	ListenerRemover(AssetEventWatch watch) {
		this.watch = watch;
	}

    @Override
    public void refresh() {
        AssetStateMonitor.monitors.remove(this.watch);
    }
}
