package app.asset;

import arc.mf.client.util.Fuzzy;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.function.Supplier;

import javafx.scene.Node;
import javafx.scene.input.ClipboardContent;
import javafx.scene.input.DragEvent;
import javafx.scene.input.Dragboard;
import javafx.scene.input.TransferMode;

/**
 * The drag under way: the items dragged from the tree or the asset list, or the files dragged in
 * from the desktop. Nodes become drag sources through dragFrom and drop targets through dropOn;
 * a target's DropValidator is asked about each item while the drag is over it, and takes the drop.
 */
public class DragEventHelper {

    private static DragEventHelper instance;

    private Collection items;
    private Object current;

    private DragEventHelper() {
        Asset2.registerTransferable();
        NamespaceRef.registerTransferable();
    }

    public static synchronized DragEventHelper get() {
        if (instance == null) {
            instance = new DragEventHelper();
        }
        return instance;
    }

    /**
     * The item being checked or the target checking it.
     */
    public void set(Object item) {
        current = item;
    }

    public Object getItems() {
        return items;
    }

    public boolean hasMultiple() {
        return items != null && items.size() > 1;
    }

    /**
     * The kind of the first dragged item.
     */
    public String getLabel() {
        Object first = items == null || items.isEmpty() ? null : items.iterator().next();
        if (first instanceof NamespaceRef) {
            return "Namespace:";
        }
        if (first instanceof Asset2) {
            return "Asset:";
        }
        if (first instanceof File) {
            return "File:";
        }
        return "Results:";
    }

    /**
     * A drag started on the node carries the items that the supplier gives; none, no drag.
     */
    public void dragFrom(Node node, Supplier<Collection> source) {
        node.setOnDragDetected(e -> {
            Collection dragged = source.get();
            if (dragged == null || dragged.isEmpty()) {
                return;
            }
            items = new ArrayList(dragged);
            Dragboard board = node.startDragAndDrop(TransferMode.MOVE);
            ClipboardContent content = new ClipboardContent();
            content.putString(String.valueOf(items));
            board.setContent(content);
            e.consume();
        });
        node.setOnDragDone(e -> {
            items = null;
            current = null;
            DragViewHolder.get().hide();
        });
    }

    /**
     * Drops on the node go to the validator that the supplier gives for what the node shows at
     * the time; none, no drop.
     */
    public void dropOn(Node node, Supplier<DropValidator> target) {
        node.setOnDragOver(e -> {
            DropValidator validator = target.get();
            Collection dropped = dropped(e);
            if (validator == null || dropped == null) {
                return;
            }
            DropResult result = DropResult.REJECT;
            for (Object item : dropped) {
                result = validator.canDrop(item);
                if (result.getValue() != Fuzzy.YES) {
                    break;
                }
            }
            DragViewHolder.get().show(node.getScene().getWindow(), e.getScreenX(), e.getScreenY(), result.getMessage());
            if (result.getValue() == Fuzzy.YES) {
                e.acceptTransferModes(TransferMode.COPY_OR_MOVE);
            }
            e.consume();
        });
        node.setOnDragExited(e -> DragViewHolder.get().hide());
        node.setOnDragDropped(e -> {
            DropValidator validator = target.get();
            Collection dropped = dropped(e);
            DragViewHolder.get().hide();
            if (validator == null || dropped == null) {
                return;
            }
            boolean[] taken = new boolean[1];
            validator.checkDrop(node, dropped, result -> taken[0] = result.getValue() == Fuzzy.YES);
            e.setDropCompleted(taken[0]);
            e.consume();
        });
    }

    /**
     * Our own items, else the files dragged in.
     */
    private Collection dropped(DragEvent e) {
        if (e.getGestureSource() != null) {
            return items;
        }
        Dragboard board = e.getDragboard();
        if (!board.hasFiles()) {
            return null;
        }
        List<File> files = board.getFiles();
        items = files;
        return files;
    }
}
