package app.asset;

import arc.gui.form.Form;
import arc.gui.form.FormItem;

/**
 * Told when a property of a whole form changes, such as its validity.
 */
public interface PropertyListener {

    void onPropertyChanged(Form form, FormItem.Property property);
}
