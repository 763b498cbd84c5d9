package app.asset;

import javafx.scene.control.ComboBox;

/**
 * A panel of MIME types (MimeTypeDescribeRequest): the selector picks the one to open, and the
 * refresh task reloads the list.
 */
abstract class ItemPanel {

    ComboBox selector;
    Task2 refreshTask;

    abstract void openItem(MimeTypeDescribeRequest item);

    abstract void removeItem(MimeTypeDescribeRequest item);
}
