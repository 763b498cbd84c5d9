package app.asset;

/**
 * Where the explorer tree shows its nodes, told what the user does with an item: dragged it,
 * had a child inserted, expanded or collapsed it.
 */
public interface DisplayContext {

    void onDragged(ExplorerItem source, ExplorerItem destination, int position);

    void onInserted(ExplorerItem destination, ExplorerItem source);

    void onExpanded(ExplorerItem item);

    void onCollapsed(ExplorerItem item);
}
