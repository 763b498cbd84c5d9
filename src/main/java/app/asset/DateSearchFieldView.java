/*
 * Shows a date search field as a label above a date chooser and keeps its DateCriterion in step
 * with it. A picker change goes through DatePickerListener to scheduleDateUpdate, which runs a
 * DatePickerSyncTask that copies the picked date into the criterion. WidthSyncListener copies
 * width changes to the container and the picker.
 */
package app.asset;

import java.util.Date;

import javafx.scene.control.Tooltip;
import javafx.scene.layout.Region;
import javafx.scene.layout.VBox;
import javafx.scene.text.Text;

public class DateSearchFieldView extends SearchFieldView {
    
    VBox container;
    private Text labelText;
    DateChooser datePicker;
    
    Tooltip tooltip;

    public DateSearchFieldView(DateCriterion criterion) {
        super(criterion);
        
        final Object value = criterion.getValue();
        buildControls(value);
        
        Region r = container;
        addContent(r);
    }
    
    private void addContent(Region r) {
        getChildren().add(r);
        prefWidthProperty().addListener(new WidthSyncListener(this));
    }
    
    private void buildControls(Object value) {
        container = new VBox();
        labelText = new Text(); 
        // The label is normally still null here; attach supplies the default later through
        // setLabel.
        labelText.setText(getLabel());
        
        container.getChildren().add(labelText);

        Date date = null;
        // Non-Date initial values are ignored, so the chooser starts empty.
        if (value != null && (value instanceof Date)) {
            date = (Date) value;
        }

        // Set up date field.
        datePicker = new DateChooser(date, getCriterion().isTimeEnabled(), true);
        datePicker.setListener (new DatePickerListener(this));
                
        container.getChildren().add(datePicker);
    }
    
    void scheduleDateUpdate () {        
        Dialogs.run ("Setting date search field", 
            new DatePickerSyncTask (this));
    }
    
    @Override
    public DateCriterion getCriterion() {
        return (DateCriterion) super.getCriterion();
    }
    
    @Override
    public String defaultLabel() {
        String label = null;
        // Any other operator leaves the label null.
        switch(getCriterion().getOperator()) {
        case BEFORE:
            label = super.defaultLabel() + " older than";
            break;
        case AFTER:
            label = super.defaultLabel() + " newer than";
            break;
        default:
            // ignore
        }
        return label;
    }

    @Override
    public void setLabel (String s) {
        super.setLabel(s);
        // The visible text gets a trailing colon, while the stored label keeps the plain string.
        labelText.setText(s + ":");
    }
    
    @Override
    public void clear() {
        datePicker.clear();
        // Clearing the criterion as well makes it notify its listeners and stop producing a query
        // fragment.
        getCriterion().setDate((Date) null);
    }

    @Override
    public void setDisplayText(String text) {
        // Once TooltipSetter has stored a tooltip, later calls only change its text instead of
        // attaching help again.
        if (tooltip != null) {
            tooltip.setText(text);
        } else {
            HelpUtil.attach(labelText, text, new TooltipSetter(this));
        }
    }
}
