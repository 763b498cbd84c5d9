package app.asset;

import javafx.stage.Window;

/**
 * What the explorer does with one kind of node: open it, describe it, show its details, and take
 * drags and drops.
 */
public interface NodeTypeHandler {

    TaskChain open(Window window, Object selection, ActionContext context, boolean checkOnly);

    String describe(Object item);

    boolean hasChildren(Object item);

    void renderInfo(Object item, DetailsSink target, boolean expanded);

    DropValidator dropTarget(Object item);

    DragLabel dragLabel(Object item);

    ItemView createView(Object item, ViewContext context);
}
