/*
 * ListView cell that shows a MimeTypeDescribeRequest by its type string and never shows a graphic.
 */
package app.asset;

import javafx.scene.control.ListCell;

class ItemListCell extends ListCell {

    final ListCellFactory factory;

    ItemListCell(ListCellFactory factory) {

        this.factory = factory;
    }

    /**
     * super.updateItem must run first so the cell records its new item and empty state. Empty
     * cells and null items get null text, which clears any text left over from a reused cell.
     */
    public void showItem(MimeTypeDescribeRequest item, boolean isEmpty) {

        super.updateItem(item, isEmpty);
        setGraphic(null);
        if (isEmpty || (item == null)) {
            setText(null);
        } else {
            setText(item.getType());
        }
    }

    public void updateItem(Object item, boolean isEmpty) {

        showItem((MimeTypeDescribeRequest) item, isEmpty);
    }
}
