/*
 * A task that refreshes the given asset set reference each time it runs.
 */
package app.asset;

import arc.mf.model.asset.AssetSetRef;

public class AssetSetRefAction implements Task2 {

    final AssetSetRef set;

    public AssetSetRefAction(AssetSetRef ref) {

        this.set = ref;
    }

    @Override
    public void run() {
        this.set.refresh();
    }
}
