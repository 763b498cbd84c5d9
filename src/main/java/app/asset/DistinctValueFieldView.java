/*
 * Shows a label above a combo box of the DistinctValueField's values. Picking a value writes it
 * straight to the criterion as text, and clear resets both.
 */
package app.asset;

import javafx.scene.control.ComboBox;
import javafx.scene.text.Text;

/**
 * A label above a choice of the field's values; the choice goes to the criterion at once.
 */
public class DistinctValueFieldView extends SearchFieldView {

    private final Text labelText = new Text();
    private final ComboBox choices = new ComboBox();

    public DistinctValueFieldView(DistinctValueField criterion) {
        super(criterion);
        choices.setMaxWidth(Double.MAX_VALUE);
        choices.setValue(criterion.getValue());
        choices.setOnAction(e -> getCriterion().setText((String) choices.getValue()));
        // The values may come back from a server reply off the JavaFX thread, so the items are set
        // through UiThread.runLater. The initial value is already shown before they arrive.
        criterion.loadChoices(values -> UiThread.runLater(() -> choices.getItems().setAll(values)));
        getChildren().addAll(labelText, choices);
    }

    @Override
    public DistinctValueField getCriterion() {
        return (DistinctValueField) super.getCriterion();
    }

    @Override
    public String defaultLabel() {
        // A base label of "Name" becomes "Name is".
        return super.defaultLabel() + " " + getCriterion().describe();
    }

    @Override
    public void setLabel(String s) {
        super.setLabel(s);
        labelText.setText(s + ":");
    }

    @Override
    public void clear() {
        // Both the shown choice and the criterion's text are reset, so the two stay in step.
        choices.setValue(null);
        getCriterion().setText(null);
    }

    @Override
    public void setDisplayText(String text) {
        HelpUtil.attachHelp(labelText, text);
    }
}
