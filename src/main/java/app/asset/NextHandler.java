/*
 * On a mouse event, asks the listener for the page that starts one page size past the first item
 * of the page the control shows.
 */
package app.asset;

import arc.gui.jfx.widget.paging.PagingControl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Asks the listener for the page after the one shown.
 */
public class NextHandler implements EventHandler<MouseEvent> {

    final PagingControl control;
    final PagingListener listener;

    public NextHandler(PagingControl control, PagingListener listener) {
        this.control = control;
        this.listener = listener;
    }

    @Override
    public void handle(MouseEvent event) {
        // Example: with a page size of 100 and items 101 to 200 shown (start 100), this asks for
        // first item 200.
        listener.onPage(control.currentPageStart() + control.pageSize);
    }
}
