/*
 * A search field that edits a ValueCriterion through a text box. The criterion changes only on
 * Enter or clear, and both go through setText, which notifies the filter.
 */
package app.asset;

import javafx.scene.control.TextField;
import javafx.scene.text.Text;

/**
 * A label above a text box; Enter hands the text to the criterion.
 */
public class ValueSearchFieldView extends SearchFieldView {

    private final Text labelText = new Text();
    private final TextField field = new TextField();

    public ValueSearchFieldView(ValueCriterion criterion) {
        super(criterion);
        // The box starts with the criterion's current value, if it has one.
        field.setText(criterion.getValue());
        // Typing alone does not change the criterion; only the action event, fired by Enter,
        // passes the text on.
        field.setOnAction(e -> getCriterion().setText(field.getText()));
        getChildren().addAll(labelText, field);
    }

    @Override
    public ValueCriterion getCriterion() {
        return (ValueCriterion) super.getCriterion();
    }

    /**
     * The field's name and the operator, as in "Size >=".
     */
    @Override
    public String defaultLabel() {
        return super.defaultLabel() + " " + getCriterion().describe();
    }

    @Override
    public void setLabel(String s) {
        super.setLabel(s);
        // A colon follows the label, so a label of "Size >=" shows as "Size >=:".
        labelText.setText(s + ":");
    }

    @Override
    public void clear() {
        field.clear();
        // Passing null leaves the criterion with no value, so it adds no condition to the query,
        // and listeners still hear of the change.
        getCriterion().setText(null);
    }

    @Override
    public void setDisplayText(String text) {
        // The text becomes help attached to the label and is not shown in the box.
        HelpUtil.attachHelp(labelText, text);
    }
}
