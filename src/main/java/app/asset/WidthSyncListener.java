/*
 * Keeps a date view's container and date chooser at the view's preferred width. changed casts the
 * raw values to Number, and onWidthChanged copies the new width to both.
 */
package app.asset;

import javafx.beans.value.ChangeListener;
import javafx.beans.value.ObservableValue;

class WidthSyncListener implements ChangeListener {
    
    final DateSearchFieldView view;
    
    WidthSyncListener (DateSearchFieldView view) {
        this.view = view;
    }
    
    public void onWidthChanged (ObservableValue ov,
                                Number old,
                                Number value) {
        // A null new value leaves both widths unchanged.
        if (value != null) {
            double w = value.doubleValue();
            view.container.setPrefWidth(w);
            view.datePicker.setPrefWidth(w);
        }

    }
    
    @Override
    public void changed (ObservableValue ov, Object o, Object o1) {
        onWidthChanged (ov, (Number) o, (Number) o1);
    }
}
