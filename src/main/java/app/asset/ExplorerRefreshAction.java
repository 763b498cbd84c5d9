/*
 * Deferred action that, when run, refreshes one row of the explorer's results view with the
 * selection flag captured at construction.
 */
package app.asset;

import arc.mf.app.AssetExplorer;

public class ExplorerRefreshAction extends Action {

    final int row;
    final boolean selected;
    final AssetExplorer explorer;

    public ExplorerRefreshAction(AssetExplorer instance, int row, boolean b) {
        this.explorer = instance;
        this.row = row;
        this.selected = b;
    }

    @Override
    public void run() {
        this.explorer.resultsView.refresh(this.row, this.selected);
    }

}
