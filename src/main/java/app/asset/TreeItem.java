package app.asset;

import arc.mf.client.util.Fuzzy;

import java.util.List;

/**
 * A node of the explorer tree: what it shows (name, icons, status views), how it is displayed,
 * and how it follows the changes that events report.
 */
public interface TreeItem {

    Object getItem();

    String getTypeName();

    String getPath();

    Icon getOpenIcon();

    Icon getClosedIcon();

    /**
     * YES when the node has children to list.
     */
    Fuzzy getAccessState();

    /**
     * Status views shown after the name; null when there are none.
     */
    List getNodes();

    void addListener(NodeListener listener);

    DataValue getData();

    /**
     * The view of the node in the context; its changes are reported to the listener.
     */
    Object describe(DisplayContext ctx, TreeListener listener);

    void detach(Object listener);

    void onEvent(ModelEvent event, TreeListener listener);
}
