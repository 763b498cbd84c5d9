/*
 * Mouse handler that asks the listener for the last page, read from the control at click time.
 */
package app.asset;

import arc.gui.jfx.widget.paging.PagingControl;

import javafx.event.EventHandler;
import javafx.scene.input.MouseEvent;

/**
 * Asks the listener for the last page.
 */
public class GoToLastHandler implements EventHandler<MouseEvent> {

    final PagingControl control;
    final PagingListener listener;

    public GoToLastHandler(PagingControl control, PagingListener listener) {
        this.control = control;
        this.listener = listener;
    }

    @Override
    public void handle(MouseEvent event) {
        // Passes lastPage × pageSize, e.g. 4 and 25 give 100, where GoToFirstHandler passes 0.
        listener.onPage(control.lastPage * control.pageSize);
    }
}
