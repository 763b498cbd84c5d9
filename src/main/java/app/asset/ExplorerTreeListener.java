/*
 * Relays tree events to the explorer: insertions and collapses call refresh(0, true), an expansion
 * calls onTreeExpanded, and drags are ignored.
 */
package app.asset;

import arc.mf.app.AssetExplorer;

public class ExplorerTreeListener implements DisplayContext {

    final AssetExplorer explorer;

    public ExplorerTreeListener(AssetExplorer instance) {
        this.explorer = instance;
    }

    /**
     * A drag triggers no refresh at all.
     */
    @Override
    public void onDragged(ExplorerItem source, ExplorerItem destination, int position) {
        // DO NOTHING
    }

    @Override
    public void onInserted(ExplorerItem destination, ExplorerItem source) {
        this.explorer.refresh(0, true);
    }

    @Override
    public void onExpanded(ExplorerItem item) {
        this.explorer.onTreeExpanded();
    }

    @Override
    public void onCollapsed(ExplorerItem item) {
        this.explorer.refresh(0, true);
    }

}
