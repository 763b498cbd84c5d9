package app.asset;

import arc.gui.jfx.widget.paging.PagingControl;

/**
 * Asks the listener for the page whose number is in the page box; a number past either end asks
 * for the first or the last page, and an empty box for none.
 */
public class NumberBoxAction implements Task2 {

    final PagingControl control;
    final PagingListener listener;

    public NumberBoxAction(PagingControl control, PagingListener listener) {
        this.control = control;
        this.listener = listener;
    }

    @Override
    public void run() {
        Long page = control.pageBox.getLongValue();
        if (page == null) {
            return;
        }
        long index = Math.max(0, Math.min(page - 1, control.lastPage));
        listener.onPage(index * control.pageSize);
    }
}
