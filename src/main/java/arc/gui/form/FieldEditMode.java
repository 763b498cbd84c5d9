package arc.gui.form;

/**
 * When a field can be edited: always, or only while its form is in
 * {@link FormEditMode#CREATE} mode (a name that is fixed once the object exists).
 */
public enum FieldEditMode {
    EDITABLE, EDITABLE_IF_CREATE
}
