package app.asset;

import arc.gui.style.Style;

/**
 * The form an XML-defined form is built inside; its styles are looked up when the form's own
 * have none of the name.
 */
public interface FormGroup {

    Style findStyle(String name);
}
