/*
 * Keeps a form field's state as a text and a parsed value, and keeps both in step with one JavaFX
 * control. Setters used by code (setValue, setText) change both and redraw the control through
 * showValue; user edits come back from the control listeners into edited, which reports the change
 * as edited. validate runs a built-in check and then the validators, whose answers arrive through
 * settled; showValue and applyState do their work on the JavaFX thread.
 */
package app.asset;

import arc.gui.form.FieldEditMode;
import arc.gui.form.Form;
import arc.gui.form.FormEditMode;
import arc.gui.form.FormItem;
import arc.gui.style.Style;
import arc.mf.dtype.BooleanType;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javafx.application.Platform;
import javafx.collections.ListChangeListener;
import javafx.scene.control.Button;
import javafx.scene.control.CheckBox;
import javafx.scene.control.ComboBox;
import javafx.scene.control.Control;
import javafx.scene.control.ListCell;
import javafx.scene.control.ListView;
import javafx.scene.control.SelectionMode;
import javafx.scene.control.TextField;
import javafx.scene.control.TextInputControl;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;
import javafx.scene.layout.Region;
import javafx.stage.DirectoryChooser;

/**
 * A field of a form: a value of its spec's type, held as the text the user sees and the value
 * that text stands for. The field is valid when it has a value or needs none, the text suits the
 * type, and its validators pass. Its editor suits the type: a text field, a check box or Yes/No
 * choice for booleans, a choice box or list for a ListValueSource, a directory chooser for a
 * DirectoryType.
 */
public class FormItem2 extends FormItem {

    private static final String YES = "Yes";
    private static final String NO = "No";

    /**
     * EDITABLE_IF_CREATE makes applyState lock the field on any form whose mode is not CREATE.
     */
    private FieldEditMode mode = FieldEditMode.EDITABLE;
    private boolean editable = true;
    private boolean constant;
    private String text;
    private Object value;
    /**
     * The value last set by code; user edits change value and text but leave this one.
     */
    private Object initialValue;
    private XmlType xmlType = XmlType.ELEMENT;
    /**
     * -1 means no preferred size, and createEditor then leaves the editor's own size.
     */
    private int width = -1;
    private int height = -1;
    private Style style;
    private final List<FormItemValidator> validators = new ArrayList<FormItemValidator>();
    private final TaskExecutor listeners = new TaskExecutor();
    /**
     * Result of the latest validate call; settled compares results with this one by identity.
     */
    private ValidationResult result;
    /**
     * True only while validate runs; its finally block resets it even when a validator throws.
     */
    boolean validating;
    private Region editor;
    private Control control;
    /**
     * Set while showValue pushes state into the control, so the control listeners skip that change
     * instead of reporting it as a user edit.
     */
    private boolean updating;

    public FormItem2(FormItemSpec spec) {
        super(spec);
    }

    public FormItem2(FieldEditMode mode, FormItemSpec spec) {
        super(spec);
        this.mode = mode;
    }

    /**
     * A required field.
     */
    public FormItem2(String name, DataType2 type, String description) {
        // minOccurs and maxOccurs of 1 make the field required with a single value.
        this(name, type, description, 1, 1);
    }

    public FormItem2(String name, DataType2 type, String description, int minOccurs, int maxOccurs) {
        super(new FormItemSpec(name, type, description, null, minOccurs, maxOccurs));
    }

    //--------------------------------------------------------------------------
    // Value
    //--------------------------------------------------------------------------

    @Override
    public String getText() {
        return text;
    }

    public Object getValue() {
        return value;
    }

    /**
     * Sets the value; it also becomes the initial value that getInitialValue gives.
     */
    public void setValue(Object value) {
        this.value = value;
        this.initialValue = value;
        // A String value is kept as its own text; other values are formatted by the type.
        this.text = toText(value);
        showValue();
        // false marks a change made by code; edited passes true.
        changed(false);
    }

    /**
     * Sets the value that the text stands for.
     */
    public void setText(String text) {
        // Empty text counts as no text, so setText("") clears the field.
        this.text = (text == null || text.isEmpty()) ? null : text;
        // Text the type cannot parse leaves value null but keeps the text, so hasValue stays true
        // and check reports the text.
        this.value = toValue(this.text);
        this.initialValue = this.value;
        showValue();
        changed(false);
    }

    /**
     * Sets the value unless the field already has one.
     */
    public void setDefaultValue(Object value) {
        if (!hasValue()) {
            setValue(value);
        }
    }

    public Object getInitialValue() {
        return initialValue;
    }

    @Override
    public boolean hasValue() {
        // A field whose text failed to parse still counts as having a value.
        return value != null || text != null;
    }

    /**
     * Tells the field's listeners of each change of its value.
     */
    public void addListener(ChangeListener2 listener) {
        listeners.addListener(listener);
    }

    @Override
    protected void changed(boolean edited) {
        super.changed(edited);
        // Listeners run on every change, whether it came from code or from the editor.
        listeners.execute();
    }

    private void edited(String text, Object value) {
        this.text = (text == null || text.isEmpty()) ? null : text;
        // Empty text clears the value too, whatever the control gave; clearing a text field stores
        // text null and value null.
        this.value = (this.text == null) ? null : value;
        changed(true);
    }

    private DataType2 getType() {
        return getSpec().getType();
    }

    private Object toValue(String text) {
        // With no type the text itself is the value.
        if (text == null || getType() == null) {
            return text;
        }
        try {
            return getType().toValue(text);
        } catch (Throwable t) {
            return null;
        }
    }

    private String toText(Object value) {
        if (value == null) {
            return null;
        }
        if (value instanceof String) {
            return (String)value;
        }
        try {
            return getType() == null ? value.toString() : getType().toText(value);
        } catch (Throwable t) {
            return value.toString();
        }
    }

    //--------------------------------------------------------------------------
    // Settings
    //--------------------------------------------------------------------------

    public void setRequired(boolean required) {
        // Required means at least one occurrence; the field is revalidated at once so the new rule
        // shows.
        setMinOccurs(required ? 1 : 0);
        validate();
    }

    public void setReadOnly() {
        setEditable(false);
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        applyState();
    }

    /**
     * A constant field keeps the value it was given: it cannot be edited.
     */
    public void setConstant() {
        this.constant = true;
        applyState();
    }

    public void addValidator(FormItemValidator validator) {
        validators.add(validator);
    }

    public void setXmlType(XmlType xmlType) {
        this.xmlType = xmlType;
    }

    public XmlType getXmlType() {
        return xmlType;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    //--------------------------------------------------------------------------
    // Validation
    //--------------------------------------------------------------------------

    @Override
    public void validate() {
        // The built-in check runs first; the validators see the value only when it passes.
        String problem = check();
        validating = true;
        try {
            // With a problem, no value or no validators, the outcome is decided here: a one-part
            // result that passes or fails at once.
            if (problem != null || !hasValue() || validators.isEmpty()) {
                result = new ValidationResult(this, 1);
                if (problem == null) {
                    result.pass();
                } else {
                    result.fail(problem);
                }
                return;
            }
            // One part per validator, so the result is complete only once each of them has
            // answered.
            result = new ValidationResult(this, validators.size());
            // The field shows this checking issue until settled reports the outcome.
            setIssue(new Issue("Checking " + getLabel() + " ...", false));
            // Each validator gets this run's result; if validate runs again meanwhile, result
            // points at a new object and settled ignores answers to this one.
            ValidationResult r = result;
            for (FormItemValidator v : validators) {
                v.validate(this, r);
            }
        } finally {
            validating = false;
        }
    }

    /**
     * What is wrong with the value before the validators look at it, or null.
     */
    private String check() {
        // An empty optional field passes; an empty required one fails, e.g. label Name gives "Name
        // is required".
        if (!hasValue()) {
            return isRequired() ? getLabel() + " is required" : null;
        }
        DataType2 type = getType();
        // Values picked from a list of choices are not checked against the type.
        if (type == null || type instanceof ListValueSource) {
            return null;
        }
        if (type instanceof DataType) {
            // A one-element array lets the anonymous sink hand the reason back; a later reject
            // replaces an earlier one.
            String[] reason = new String[1];
            ((DataType)type).validate(text, new ValidationSink() {
                public void accept(Object v) {
                }

                public void reject(Object v, String why) {
                    // A rejection without a reason is reported as "not a valid" plus the type's
                    // name.
                    reason[0] = (why == null) ? "not a valid " + type.getName() : why;
                }
            });
            return reason[0] == null ? null : getLabel() + ": " + reason[0];
        }
        // Other types only say whether the text parses: a type named float that is not a DataType,
        // with text abc and label Price, gives "Price: not a valid float".
        return type.isValidName(text) ? null : getLabel() + ": not a valid " + type.getName();
    }

    /**
     * Takes the settled result of the latest validation; an older one is ignored.
     */
    void settled(ValidationResult r) {
        // Only the result of the latest validate can set the issue.
        if (r == result) {
            setIssue(r.isValid() ? null : new Issue(r.getSourceName(), true));
        }
    }

    /**
     * The field's validity as a selection: ready, or not with the field's issue.
     */
    public ConfigSource getSelection() {
        return isValid() ? EmptySelection.INSTANCE : new MessageSelectionResult(getIssue().getMessage());
    }

    //--------------------------------------------------------------------------
    // Editor
    //--------------------------------------------------------------------------

    @Override
    public Region createEditor(Form form) {
        DataType2 type = getType();
        // The multiple-choice case is tested before the single one, since both are ListValueSource
        // types.
        if (type instanceof ListValueSource && ((ListValueSource)type).isMultiple()) {
            ListView list = new ListView(((ListValueSource)type).getValues());
            list.getSelectionModel().setSelectionMode(SelectionMode.MULTIPLE);
            list.setPrefHeight(100);
            list.setCellFactory(v -> new ChoiceCell());
            list.getSelectionModel().getSelectedItems().addListener((ListChangeListener)c -> {
                if (!updating) {
                    // The selection is copied because the selected-items list keeps changing; an
                    // empty selection is stored as no value.
                    List chosen = new ArrayList(list.getSelectionModel().getSelectedItems());
                    edited(type.toText(chosen), chosen.isEmpty() ? null : chosen);
                }
            });
            control = list;
        } else if (type instanceof ListValueSource) {
            ComboBox box = new ComboBox(((ListValueSource)type).getValues());
            box.setCellFactory(v -> new ChoiceCell());
            box.valueProperty().addListener((o, was, choice) -> {
                if (!updating) {
                    // The chosen item is kept as its toString text and as the value
                    // ListValueSource.valueOf gives for it.
                    edited(choice == null ? null : choice.toString(), ListValueSource.valueOf(choice));
                }
            });
            control = box;
        } else if (type instanceof BooleanType && form.getBooleanAs() == Form.BooleanAs.YES_NO) {
            ComboBox box = new ComboBox();
            box.getItems().addAll("", YES, NO);
            box.valueProperty().addListener((o, was, choice) -> {
                if (!updating) {
                    // Yes and No become the texts true and false, the blank entry no text, and the
                    // type parses that text.
                    String t = YES.equals(choice) ? "true" : NO.equals(choice) ? "false" : null;
                    edited(t, toValue(t));
                }
            });
            control = box;
        } else if (type instanceof BooleanType) {
            CheckBox box = new CheckBox();
            box.selectedProperty().addListener((o, was, selected) -> {
                if (!updating) {
                    // A check box always gives true or false, so once toggled the field has a
                    // value that this control cannot clear.
                    edited(selected.toString(), selected);
                }
            });
            control = box;
        } else {
            TextField field = new TextField();
            field.textProperty().addListener((o, was, t) -> {
                if (!updating) {
                    edited(t, toValue(t));
                }
            });
            control = field;
        }
        control.focusedProperty().addListener((o, was, focused) -> {
            // Losing focus marks the field through setValidated.
            if (!focused) {
                setValidated();
            }
        });
        if (type instanceof DirectoryType) {
            Button browse = new Button("Browse ...");
            browse.setOnAction(e -> {
                DirectoryChooser chooser = new DirectoryChooser();
                chooser.setTitle(getLabel());
                // The chooser starts in the current value only when that is an existing directory.
                File dir = (value instanceof File && ((File)value).isDirectory()) ? (File)value : null;
                chooser.setInitialDirectory(dir);
                File chosen = chooser.showDialog(browse.getScene().getWindow());
                // Setting the text field's text fires its listener, so the chosen path arrives as
                // a user edit.
                if (chosen != null) {
                    ((TextField)control).setText(chosen.getPath());
                }
            });
            // The text field takes the spare width; the button keeps its own.
            HBox.setHgrow(control, Priority.ALWAYS);
            editor = new HBox(5, control, browse);
        } else {
            editor = control;
        }
        if (width != -1) {
            editor.setPrefWidth(width);
        }
        if (height != -1) {
            editor.setPrefHeight(height);
        }
        if (style != null) {
            StyleApplier.apply(editor, style);
        }
        // The new control shows the current value and state before it is returned.
        showValue();
        applyState();
        return editor;
    }

    /**
     * Shows the value in the editor, on the JavaFX thread.
     */
    private void showValue() {
        // Before createEditor there is no control; the value is shown once it is built.
        if (control == null) {
            return;
        }
        // Setters may run off the JavaFX thread, so the update is posted to it.
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(this::showValue);
            return;
        }
        updating = true;
        try {
            // Text inputs show the text with "" for none, check boxes are ticked for TRUE or the
            // text true, and the Yes/No box shows blank for no text, Yes for "true" and No for any
            // other text.
            if (control instanceof TextInputControl) {
                ((TextInputControl)control).setText(text == null ? "" : text);
            } else if (control instanceof CheckBox) {
                ((CheckBox)control).setSelected(Boolean.TRUE.equals(value) || "true".equals(text));
            } else if (control instanceof ListView) {
                ListView list = (ListView)control;
                list.getSelectionModel().clearSelection();
                // Only a List value selects items; any other value leaves the list with nothing
                // selected.
                if (value instanceof List) {
                    for (Object item : (List)value) {
                        list.getSelectionModel().select(item);
                    }
                }
            } else if (getType() instanceof ListValueSource) {
                ((ComboBox)control).setValue(((ListValueSource)getType()).choiceFor(value));
            } else {
                ((ComboBox)control).setValue(text == null ? "" : "true".equals(text) ? YES : NO);
            }
        } finally {
            updating = false;
        }
    }

    /**
     * The editor can be changed when the field and its form allow it; a field that is editable
     * only on create is fixed on a form that updates. It is hidden with its form.
     */
    @Override
    public void applyState() {
        // Nothing to update until createEditor has built the editor.
        if (editor == null) {
            return;
        }
        if (!Platform.isFxApplicationThread()) {
            Platform.runLater(this::applyState);
            return;
        }
        Form form = getForm();
        // Editing needs the field editable and not constant, a form that is not read-only, and for
        // EDITABLE_IF_CREATE fields a form in CREATE mode; such a field on a form in update mode
        // is fixed.
        boolean canEdit = editable && !constant && (form == null || !form.isReadOnly())
            && !(mode == FieldEditMode.EDITABLE_IF_CREATE && form != null && form.getMode() != FormEditMode.CREATE);
        if (control instanceof TextInputControl) {
            ((TextInputControl)control).setEditable(canEdit);
            // A text field stays enabled and is only made read-only; beside it the browse button
            // is disabled instead.
            editor.setDisable(false);
            if (editor instanceof HBox) {
                ((HBox)editor).getChildren().forEach(n -> n.setDisable(n != control && !canEdit));
            }
        } else {
            // Other controls have no read-only setting, so they are disabled.
            editor.setDisable(!canEdit);
        }
        boolean hidden = form != null && form.isHidden();
        editor.setVisible(!hidden);
        // Unmanaged as well as invisible, so a hidden field takes no room in the layout.
        editor.setManaged(!hidden);
    }

    /**
     * Writes the value as an element named after the field; a field with no name writes its text
     * into the enclosing element.
     */
    @Override
    public void write(DocumentHandler w) {
        // A field with no text writes nothing, so an empty optional field leaves no element.
        if (text == null) {
            return;
        }
        if (getName() == null) {
            w.writeEscapedText(text);
        } else {
            w.writeElement(getName(), text);
        }
    }

    /**
     * Shows a choice with its description, if any, as a tooltip.
     */
    private static class ChoiceCell extends ListCell {

        @Override
        protected void updateItem(Object item, boolean empty) {
            super.updateItem(item, empty);
            // Cells are reused, so an empty cell clears its text and its tooltip.
            setText(empty || item == null ? null : item.toString());
            String description = (item instanceof ChoiceItem) ? ((ChoiceItem)item).getDescription() : null;
            setTooltip(description == null ? null : new Tooltip(description));
        }
    }
}
