/*
 * Handles a mouse event on a paging control by asking the listener for the page starting one page
 * size before the current start.
 */
package app.asset;

import arc.gui.jfx.widget.paging.PagingControl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Asks the listener for the page before the one shown.
 */
public class PrevHandler implements EventHandler<MouseEvent> {

    final PagingControl control;
    final PagingListener listener;

    public PrevHandler(PagingControl control, PagingListener listener) {
        this.control = control;
        this.listener = listener;
    }

    @Override
    public void handle(MouseEvent event) {
        // Clamped at zero: from start 10 with page size 25, the listener gets 0, not -15.
        listener.onPage(Math.max(0, control.currentPageStart() - control.pageSize));
    }
}
