package app.asset;

import arc.mf.client.util.Fuzzy;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.control.TreeItem;

/**
 * An item of the explorer tree, showing a namespace or collection node. Each expansion lists the
 * node's children from the server, so a collapse and an expansion show what changed there.
 */
public class ExplorerItem extends javafx.scene.control.TreeItem<ItemNode> {

    private final DisplayContext ctx;
    private final TreeListener listener;

    public ExplorerItem(ItemNode node, DisplayContext ctx, TreeListener listener) {
        super(node);
        this.ctx = ctx;
        this.listener = listener;
        expandedProperty().addListener((o, was, expanded) -> {
            if (expanded) {
                list();
                ctx.onExpanded(this);
            } else {
                ctx.onCollapsed(this);
            }
        });
    }

    /**
     * A node known to have no children, and listed with none, shows no expander.
     */
    @Override
    public boolean isLeaf() {
        return getValue().getAccessState() == Fuzzy.NO && getChildren().isEmpty();
    }

    /**
     * Lists the node's children and shows them in the order the node gives; a failed listing shows
     * none. A child shown already keeps its item, so its expansion and selection stay.
     */
    public void list() {
        getValue().list(0, Integer.MAX_VALUE, (start, end, total, items) -> UiThread.runLater(() -> {
            List<TreeItem<ItemNode>> children = new ArrayList<>();
            if (items != null) {
                for (Object child : items) {
                    children.add(getChildren().stream().filter(c -> c.getValue().equals(child)).findFirst()
                            .orElseGet(() -> (ExplorerItem) ((ItemNode) child).describe(ctx, listener)));
                }
            }
            getChildren().retainAll(children);
            for (int i = 0; i < children.size(); i++) {
                if (!getChildren().contains(children.get(i))) {
                    getChildren().add(i, children.get(i));
                }
            }
        }));
    }

    /**
     * Adds the item of the child at the index (-1: last) and tells the context.
     */
    public void add(ExplorerItem child, int index) {
        getChildren().add(index < 0 ? getChildren().size() : index, child);
        ctx.onInserted(this, child);
    }
}
