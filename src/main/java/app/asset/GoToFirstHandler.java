/*
 * Mouse handler for a paging control: any click asks the listener for the first page by passing 0,
 * whatever page is shown.
 */
package app.asset;

import arc.gui.jfx.widget.paging.PagingControl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Asks the listener for the first page.
 */
public class GoToFirstHandler implements EventHandler<MouseEvent> {

    /**
     * Kept alongside the listener; the first page needs nothing from it.
     */
    final PagingControl control;
    final PagingListener listener;

    public GoToFirstHandler(PagingControl control, PagingListener listener) {
        this.control = control;
        this.listener = listener;
    }

    @Override
    public void handle(MouseEvent event) {
        listener.onPage(0);
    }
}
