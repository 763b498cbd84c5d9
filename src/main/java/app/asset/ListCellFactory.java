/*
 * Raw JavaFX cell factory for a ListView that builds a fresh ItemListCell on every call. The
 * untyped call casts its argument to ListView.
 */
package app.asset;

import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.util.Callback;

class ListCellFactory implements Callback {

    final ItemPanel owner;

    ListCellFactory(ItemPanel owner) {

        this.owner = owner;
    }

    public ListCell createCell(ListView list) {

        return new ItemListCell(this);
    }

    public Object call(Object list) {

        return createCell((ListView) list);
    }
}
