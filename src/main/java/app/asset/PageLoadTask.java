/*
 * Holds the first item, the item count and whether more are available, and passes them to the
 * paging control's update when run.
 */
package app.asset;

import arc.gui.jfx.widget.paging.PagingControl;

/**
 * Brings a paging control up to date, on the UI thread.
 */
public class PageLoadTask implements Runnable {

    final PagingControl control;
    final long firstItem;
    final long itemCount;
    final boolean moreAvailable;

    public PageLoadTask(PagingControl control, long firstItem, long itemCount, boolean moreAvailable) {
        this.control = control;
        this.firstItem = firstItem;
        this.itemCount = itemCount;
        this.moreAvailable = moreAvailable;
    }

    @Override
    public void run() {
        // The values are fixed when the task is made, so the control shows them as they were then,
        // not when the task runs.
        control.update(firstItem, itemCount, moreAvailable);
    }
}
