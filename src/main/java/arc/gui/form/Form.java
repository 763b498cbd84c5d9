package arc.gui.form;

import app.asset.ChangeListener2;
import app.asset.DocumentHandler;
import app.asset.FormElement;
import app.asset.FormItemObserver;
import app.asset.FormListener;
import app.asset.PropertyListener;
import app.asset.RegionFactory;
import app.asset.ValidationResult;

import java.util.ArrayList;
import java.util.List;

import javafx.geometry.Insets;
import javafx.scene.Node;
import javafx.scene.control.Label;
import javafx.scene.control.Tooltip;
import javafx.scene.layout.GridPane;
import javafx.scene.text.Font;
import javafx.scene.text.FontWeight;

/**
 * A form of items (fields and groups of fields). It validates its items as they change, tells its
 * listeners, lays the items out in a grid (label, editor) and writes their values as XML.
 */
public class Form {

    /**
     * How a boolean field is edited: a check box, or a choice of Yes and No that can stay unset.
     */
    public enum BooleanAs {
        CHECKBOX, YES_NO
    }

    private static final RegionFactory EDITORS = new RegionFactory(null);

    private final FormEditMode mode;
    private final List<FormItem> items = new ArrayList<FormItem>();
    private final List<FormListener> listeners = new ArrayList<FormListener>();
    private final List<ChangeListener2> changeListeners = new ArrayList<ChangeListener2>();
    private final List<PropertyListener> propertyListeners = new ArrayList<PropertyListener>();
    private final List<FormItemObserver> itemListeners = new ArrayList<FormItemObserver>();
    private boolean autoValidate;
    private boolean validateOnEdit;
    private boolean compact;
    private boolean readOnly;
    private boolean hidden;
    private boolean optional;
    private BooleanAs booleanAs = BooleanAs.CHECKBOX;
    private boolean validating;
    private Boolean lastValid;
    private GridPane node;

    public Form() {
        this(FormEditMode.CREATE);
    }

    public Form(FormEditMode mode) {
        this.mode = mode;
    }

    public FormEditMode getMode() {
        return mode;
    }

    //--------------------------------------------------------------------------
    // Settings
    //--------------------------------------------------------------------------

    /**
     * Each change validates every item, and every item shows its issue from the start.
     */
    public void setAutoValidate(boolean autoValidate) {
        this.autoValidate = autoValidate;
        if (autoValidate) {
            validateAll();
        }
    }

    public boolean isAutoValidate() {
        return autoValidate;
    }

    /**
     * An edited item shows its issue as the user types, rather than when the user leaves it.
     */
    public void setValidateOnEdit(boolean validateOnEdit) {
        this.validateOnEdit = validateOnEdit;
    }

    public boolean isValidateOnEdit() {
        return validateOnEdit;
    }

    /**
     * Lays the items out with less space between them.
     */
    public void setCompact(boolean compact) {
        this.compact = compact;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
        applyState();
    }

    public boolean isReadOnly() {
        return readOnly;
    }

    /**
     * Editing is possible unless the form is read only.
     */
    public boolean isEnabled() {
        return !readOnly;
    }

    public void setHidden(boolean hidden) {
        this.hidden = hidden;
        applyState();
    }

    public boolean isHidden() {
        return hidden;
    }

    /**
     * An optional form with no values is valid whatever its items require.
     */
    public void setOptional(boolean optional) {
        this.optional = optional;
        validateAll();
        fireChanged();
    }

    public boolean isOptional() {
        return optional;
    }

    public void setBooleanAs(BooleanAs booleanAs) {
        this.booleanAs = booleanAs;
    }

    public BooleanAs getBooleanAs() {
        return booleanAs;
    }

    //--------------------------------------------------------------------------
    // Items
    //--------------------------------------------------------------------------

    public void add(FormItem item) {
        items.add(item);
        item.attach(this, null);
        item.validate();
        fireChanged();
    }

    public void remove(FormItem item) {
        items.remove(item);
        fireChanged();
    }

    public boolean hasValue() {
        for (FormItem item : items) {
            if (item.hasValue()) {
                return true;
            }
        }
        return false;
    }

    /**
     * The items at a path of item names, such as "a/b": the items named b in each item named a.
     */
    public List findItems(String xpath) {
        return findItems(items, xpath);
    }

    public static List findItems(List<FormItem> items, String xpath) {
        int slash = xpath.indexOf('/');
        String first = slash == -1 ? xpath : xpath.substring(0, slash);
        List found = new ArrayList();
        for (FormItem item : items) {
            if (!first.equals(item.getName())) {
                continue;
            }
            if (slash == -1) {
                found.add(item);
            } else if (item instanceof FormElement) {
                found.addAll(((FormElement)item).findItems(xpath.substring(slash + 1)));
            }
        }
        return found;
    }

    //--------------------------------------------------------------------------
    // Listeners
    //--------------------------------------------------------------------------

    /**
     * Told after every change of an item's value or validity.
     */
    public void addListener(FormListener listener) {
        listeners.add(listener);
    }

    public void addChangeListener(ChangeListener2 listener) {
        changeListeners.add(listener);
    }

    /**
     * Told when the form as a whole becomes valid or invalid.
     */
    public void addPropertyListener(PropertyListener listener) {
        propertyListeners.add(listener);
    }

    /**
     * Told of changes to any item, groups included.
     */
    public void addItemListener(FormItemObserver listener) {
        itemListeners.add(listener);
    }

    /**
     * Told of changes to one item.
     */
    public void addListener(FormItem item, FormItemObserver observer) {
        item.addObserver(observer);
    }

    void itemChanged(FormItem item) {
        validating = true;
        try {
            if (autoValidate || optional) {
                validateAll();
            } else {
                // A group's children are validated together: a value in one can make another
                // required.
                (item.getParent() == null ? item : item.getParent()).validate();
            }
        } finally {
            validating = false;
        }
        for (FormItem i = item; i != null; i = i.getParent()) {
            for (FormItemObserver o : new ArrayList<FormItemObserver>(i.getObservers())) {
                o.onItemChanged(i);
            }
            for (FormItemObserver o : new ArrayList<FormItemObserver>(itemListeners)) {
                o.onItemChanged(i);
            }
        }
        fireChanged();
    }

    void itemValidityChanged(FormItem item) {
        for (FormItemObserver o : new ArrayList<FormItemObserver>(itemListeners)) {
            o.onPropertyChanged(item, FormItem.Property.VALIDITY);
        }
        if (!validating) {
            fireChanged();
        }
    }

    private void fireChanged() {
        boolean valid = isValid();
        if (lastValid == null || lastValid.booleanValue() != valid) {
            lastValid = valid;
            for (PropertyListener l : new ArrayList<PropertyListener>(propertyListeners)) {
                l.onPropertyChanged(this, FormItem.Property.VALIDITY);
            }
        }
        for (FormListener l : new ArrayList<FormListener>(listeners)) {
            l.onFormChanged(this);
        }
        for (ChangeListener2 l : new ArrayList<ChangeListener2>(changeListeners)) {
            l.run();
        }
    }

    //--------------------------------------------------------------------------
    // Validation
    //--------------------------------------------------------------------------

    private void validateAll() {
        for (FormItem item : items) {
            item.validate();
        }
    }

    /**
     * Validates every item again and tells the listeners.
     */
    public void refresh() {
        validateAll();
        fireChanged();
    }

    public boolean isValid() {
        for (FormItem item : items) {
            if (!item.isValid()) {
                return false;
            }
        }
        return true;
    }

    /**
     * The form's validity, with the first issue found when it is not valid.
     */
    public ValidationResult getResult() {
        for (FormItem item : items) {
            if (!item.isValid()) {
                return new ValidationResult(item.getIssue().getMessage());
            }
        }
        return new ValidationResult(null);
    }

    //--------------------------------------------------------------------------
    // Nodes and output
    //--------------------------------------------------------------------------

    /**
     * The form's node, made on first use: one row per item, its label and its editor; a group
     * shows its label, then its items indented below it.
     */
    public Node getNode() {
        if (node == null) {
            node = createGrid(items);
            node.setPadding(new Insets(compact ? 4 : 10));
            applyState();
        }
        return node;
    }

    /**
     * A grid of the given items; groups use it for their own items.
     */
    public GridPane createGrid(List<FormItem> gridItems) {
        GridPane grid = new GridPane();
        grid.setHgap(compact ? 6 : 10);
        grid.setVgap(compact ? 3 : 8);
        int row = 0;
        for (FormItem item : gridItems) {
            Label label = new Label(item.getLabel());
            if (item.getDescription() != null) {
                label.setTooltip(new Tooltip(item.getDescription()));
            }
            if (item instanceof FormElement) {
                label.setFont(Font.font(null, FontWeight.BOLD, label.getFont().getSize()));
                grid.add(label, 0, row++, 2, 1);
                Node children = item.createEditor(this);
                GridPane.setMargin(children, new Insets(0, 0, 0, 15));
                grid.add(children, 0, row++, 2, 1);
            } else {
                grid.add(label, 0, row);
                grid.add(EDITORS.create(this, item, null, null), 1, row++);
            }
        }
        return grid;
    }

    private void applyState() {
        if (node != null) {
            node.setVisible(!hidden);
            node.setManaged(!hidden);
        }
        for (FormItem item : items) {
            item.applyState();
        }
    }

    /**
     * Writes the items that have values, in order.
     */
    public void write(DocumentHandler w) {
        for (FormItem item : items) {
            item.write(w);
        }
    }
}
