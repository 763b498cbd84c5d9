package app.asset;

import arc.gui.form.Form;
import arc.gui.form.FormItem;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.layout.Region;

/**
 * A group of form items, written as one element that holds its items: attribute items as its
 * attributes, the others as its child elements. The group is valid when its items are; the items
 * of an optional group that has no values need none.
 */
public class FormElement extends FormItem {

    private final List<FormItem> items = new ArrayList<FormItem>();

    public FormElement(FormItemSpec spec) {
        super(spec);
    }

    public void add(FormItem item) {
        items.add(item);
        attachItem(item);
        changed(false);
    }

    /**
     * Adds a field made from the given definition.
     */
    public void addItem(String name, DataType2 type, String description, String label, int minOccurs, int maxOccurs) {
        add(new FormItem2(new FormItemSpec(name, type, description, label, minOccurs, maxOccurs)));
    }

    public void remove(FormItem item) {
        items.remove(item);
        changed(false);
    }

    /**
     * The first item with the name, or null.
     */
    public FormItem getItem(String name) {
        for (FormItem item : items) {
            if (name.equals(item.getName())) {
                return item;
            }
        }
        return null;
    }

    /**
     * The items at a path of item names below this group.
     */
    public List findItems(String xpath) {
        return Form.findItems(items, xpath);
    }

    @Override
    public void attach(Form form, FormItem parent) {
        super.attach(form, parent);
        for (FormItem item : items) {
            attachItem(item);
        }
    }

    private void attachItem(FormItem item) {
        item.attach(getForm(), this);
    }

    @Override
    public boolean hasValue() {
        for (FormItem item : items) {
            if (item.hasValue()) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void validate() {
        for (FormItem item : items) {
            item.validate();
        }
    }

    @Override
    public boolean isValid() {
        return getIssue() == null;
    }

    /**
     * The issue of the first item that is not valid.
     */
    @Override
    public Issue getIssue() {
        for (FormItem item : items) {
            if (!item.isValid()) {
                return item.getIssue();
            }
        }
        return null;
    }

    @Override
    public Region createEditor(Form form) {
        return form.createGrid(items);
    }

    @Override
    public void applyState() {
        for (FormItem item : items) {
            item.applyState();
        }
    }

    @Override
    public void write(DocumentHandler w) {
        if (!hasValue()) {
            return;
        }
        List<String> attributes = new ArrayList<String>();
        for (FormItem item : items) {
            if (isAttribute(item) && item.getText() != null) {
                attributes.add(item.getName());
                attributes.add(item.getText());
            }
        }
        w.startElement(getName(), attributes.isEmpty() ? null : attributes.toArray(new String[attributes.size()]));
        for (FormItem item : items) {
            if (!isAttribute(item)) {
                item.write(w);
            }
        }
        w.endElement();
    }

    private static boolean isAttribute(FormItem item) {
        return item instanceof FormItem2 && ((FormItem2)item).getXmlType() == XmlType.ATTRIBUTE;
    }
}
