package arc.gui.form;

import app.asset.DocumentHandler;
import app.asset.FormItemObserver;
import app.asset.FormItemSpec;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.layout.Region;

/**
 * One item of a form: a field or a group of items, defined by a spec (name, type, description,
 * label, occurrences). It holds the issue its last validation found and tells its observers and
 * its form when its value or its validity changes.
 */
public abstract class FormItem {

    /**
     * What changed on an item. VALIDITY covers its issue and whether that issue is shown.
     */
    public enum Property {
        VALIDITY
    }

    /**
     * How an item is written: as an element, or as an attribute of its group's element.
     */
    public enum XmlType {
        ELEMENT, ATTRIBUTE
    }

    /**
     * A problem that validation found. An error is shown as one; a check still running is not an
     * error, but the item is not valid until it ends.
     */
    public static class Issue {

        private final String message;
        private final boolean error;

        public Issue(String message, boolean error) {
            this.message = message;
            this.error = error;
        }

        public String getMessage() {
            return message;
        }

        public boolean isError() {
            return error;
        }
    }

    private final FormItemSpec spec;
    private int minOccurs;
    private Form form;
    private FormItem parent;
    private Issue issue;
    private boolean validated;
    private final List<FormItemObserver> observers = new ArrayList<FormItemObserver>();

    protected FormItem(FormItemSpec spec) {
        this.spec = spec;
        this.minOccurs = spec.getMinOccurs();
    }

    public String getName() {
        return spec.getName();
    }

    /**
     * The label shown for the item: the spec's label, else its name.
     */
    public String getLabel() {
        return spec.getLabel() == null ? spec.getName() : spec.getLabel();
    }

    public String getDescription() {
        return spec.getDescription();
    }

    public FormItemSpec getSpec() {
        return spec;
    }

    /**
     * The item's text; a group has none.
     */
    public String getText() {
        return null;
    }

    public abstract boolean hasValue();

    public Issue getIssue() {
        return issue;
    }

    /**
     * True once the item's issue is shown: after the user edited or left it, or from the start
     * on an auto-validating form.
     */
    public boolean isValidated() {
        return validated || (form != null && form.isAutoValidate());
    }

    public boolean isValid() {
        return issue == null;
    }

    /**
     * An item with a minimum occurrence must have a value, unless its group is optional and
     * empty, or it sits on an optional form with no values.
     */
    public boolean isRequired() {
        if (minOccurs < 1) {
            return false;
        }
        if (parent != null) {
            return parent.isRequired() || parent.hasValue();
        }
        return form == null || !form.isOptional() || form.hasValue();
    }

    protected void setMinOccurs(int minOccurs) {
        this.minOccurs = minOccurs;
    }

    public FormItem getParent() {
        return parent;
    }

    public Form getForm() {
        return form;
    }

    /**
     * Makes the node that edits the item on the form.
     */
    public abstract Region createEditor(Form form);

    /**
     * Works out the item's issue; checks that run on may settle it later.
     */
    public abstract void validate();

    public abstract void write(DocumentHandler w);

    /**
     * Brings the item's nodes in line with the form's read-only and hidden state.
     */
    public abstract void applyState();

    /**
     * Called when the item is placed on a form or in a group.
     */
    public void attach(Form form, FormItem parent) {
        this.form = form;
        this.parent = parent;
    }

    void addObserver(FormItemObserver observer) {
        observers.add(observer);
    }

    List<FormItemObserver> getObservers() {
        return observers;
    }

    /**
     * Tells the form that the value changed; edited is true for a change the user made.
     */
    protected void changed(boolean edited) {
        if (edited && form != null && form.isValidateOnEdit()) {
            validated = true;
        }
        if (form == null) {
            validate();
        } else {
            form.itemChanged(this);
        }
    }

    /**
     * Shows the item's issue from now on, as when the user leaves the item.
     */
    protected void setValidated() {
        if (!validated) {
            validated = true;
            validityChanged();
        }
    }

    protected void setIssue(Issue issue) {
        boolean same = (issue == null) ? this.issue == null
            : this.issue != null && this.issue.isError() == issue.isError()
                && String.valueOf(issue.getMessage()).equals(String.valueOf(this.issue.getMessage()));
        this.issue = issue;
        if (!same) {
            validityChanged();
        }
    }

    private void validityChanged() {
        for (FormItemObserver o : new ArrayList<FormItemObserver>(observers)) {
            o.onPropertyChanged(this, Property.VALIDITY);
        }
        if (form != null) {
            form.itemValidityChanged(this);
        }
    }
}
