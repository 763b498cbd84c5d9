package app.asset;

import arc.gui.form.Form;

/**
 * Told after each change of a form's values or validity.
 */
public interface FormListener {

    void onFormChanged(Form form);
}
