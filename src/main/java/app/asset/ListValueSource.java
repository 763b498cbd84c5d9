package app.asset;

import java.util.ArrayList;
import java.util.List;

import javafx.collections.FXCollections;
import javafx.collections.ObservableList;

/**
 * The choices of a list field, as its value type. A choice is a ChoiceItem, whose value the field
 * takes, or a plain value. A field that allows several choices takes the list of chosen items. An
 * observable list may still fill after the field is shown.
 */
public class ListValueSource extends DataType2 {

    private final ObservableList values;
    private final boolean multiple;

    public ListValueSource(Object[] values) {
        this(FXCollections.observableArrayList(values), false);
    }

    public ListValueSource(List values) {
        this(values, false);
    }

    public ListValueSource(List values, boolean multiple) {
        this.values = values instanceof ObservableList ? (ObservableList)values : FXCollections.observableArrayList(values);
        this.multiple = multiple;
    }

    public ObservableList getValues() {
        return values;
    }

    public boolean isMultiple() {
        return multiple;
    }

    /**
     * The value a choice stands for.
     */
    public static Object valueOf(Object choice) {
        return choice instanceof ChoiceItem ? ((ChoiceItem)choice).getValue() : choice;
    }

    /**
     * The choice that stands for the value, or null.
     */
    public Object choiceFor(Object value) {
        for (Object choice : new ArrayList(values)) {
            if (ObjectUtil.equals(valueOf(choice), value) || ObjectUtil.equals(choice, value)) {
                return choice;
            }
        }
        return null;
    }

    @Override
    public String getName() {
        return "enumeration";
    }

    @Override
    public String getDescription() {
        return null;
    }

    /**
     * True if a choice shows this text.
     */
    @Override
    public boolean isValidName(String text) {
        return choiceNamed(text) != null;
    }

    @Override
    public Object toValue(Object text) {
        Object choice = choiceNamed(String.valueOf(text));
        return choice == null ? null : valueOf(choice);
    }

    /**
     * The text of the chosen value, or of each chosen item of a list, joined by commas.
     */
    @Override
    public String toText(Object value) {
        if (value instanceof List) {
            return StringUtil.join((List)value, ", ");
        }
        Object choice = choiceFor(value);
        return String.valueOf(choice == null ? value : choice);
    }

    @Override
    public Class getValueClass() {
        return null;
    }

    private Object choiceNamed(String text) {
        for (Object choice : new ArrayList(values)) {
            if (String.valueOf(choice).equals(text)) {
                return choice;
            }
        }
        return null;
    }
}
