package app.asset;

import arc.gui.form.FormItem;

/**
 * Told when a form item's value changes, and when one of its properties (its validity) changes.
 */
public interface FormItemObserver {

    void onItemChanged(FormItem item);

    default void onPropertyChanged(FormItem item, FormItem.Property property) {
    }
}
