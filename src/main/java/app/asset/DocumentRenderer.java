package app.asset;

import javafx.stage.Window;

/**
 * What the explorer does with one type of item (TypeRegistry keeps one per type): the chain that
 * opens its dialog, its description, its details, the handler of drops on it, its drag label and
 * the subscription that keeps its view current.
 */
public interface DocumentRenderer {

    TaskChain showDetailsDialog(Window window, Object target, TaskCallback callback, boolean contextual);

    String describe(Object item);

    boolean isExpandable(Object item);

    /**
     * Shows the item's details in the pane, once they are fetched.
     */
    void loadDetails(Object item, DetailsSink pane, boolean contextual);

    DropValidator createRenderer(Object item);

    DragLabel createDecorator(Object item);

    Disposable createEditor(Object item, Refresher host);
}
