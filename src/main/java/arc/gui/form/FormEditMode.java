package arc.gui.form;

/**
 * Whether a form creates a new object or updates an existing one. Fields in
 * {@link FieldEditMode#EDITABLE_IF_CREATE} mode can be edited only in CREATE.
 */
public enum FormEditMode {
    CREATE, UPDATE
}
