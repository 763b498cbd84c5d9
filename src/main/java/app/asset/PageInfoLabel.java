package app.asset;

import javafx.scene.control.Label;

/**
 * Tells which items a paging control shows, such as "101 - 200 of 230", or a message.
 */
public class PageInfoLabel extends Label {

    private int pageSize;

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    /**
     * With more available, the count is a lower bound: "1 - 100 of 100+". No items shows "No items".
     */
    public void update(long firstItem, long itemCount, boolean moreAvailable) {
        if (itemCount <= 0) {
            setText("No items");
            return;
        }
        long last = Math.min(firstItem + pageSize, itemCount);
        setText((firstItem + 1) + " - " + last + " of " + itemCount + (moreAvailable ? "+" : ""));
    }

    public void showMessage(String message) {
        setText(message);
    }
}
