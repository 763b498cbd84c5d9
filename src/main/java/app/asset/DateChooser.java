package app.asset;

import java.time.LocalDate;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.format.DateTimeParseException;
import java.util.Date;

import javafx.scene.control.DatePicker;
import javafx.scene.control.TextField;
import javafx.scene.layout.HBox;
import javafx.scene.layout.Priority;

/**
 * Picks a day from a calendar, and with time enabled the time of day ("HH:MM:SS", midnight when
 * left empty). The listener hears each change.
 */
public class DateChooser extends HBox {

    private final DatePicker picker = new DatePicker();
    private final TextField time;
    private ChangeListener2 listener;

    /**
     * An editable chooser also takes a day typed in.
     */
    public DateChooser(Date date, boolean timeEnabled, boolean editable) {
        super(4);
        picker.setEditable(editable);
        picker.setMaxWidth(Double.MAX_VALUE);
        HBox.setHgrow(picker, Priority.ALWAYS);
        getChildren().add(picker);
        time = timeEnabled ? new TextField() : null;
        if (date != null) {
            picker.setValue(date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate());
        }
        if (time != null) {
            time.setPromptText("HH:MM:SS");
            time.setPrefColumnCount(6);
            if (date != null) {
                time.setText(date.toInstant().atZone(ZoneId.systemDefault()).toLocalTime().withNano(0).toString());
            }
            time.setOnAction(e -> changed());
            getChildren().add(time);
        }
        picker.valueProperty().addListener((o, old, value) -> changed());
    }

    public void setListener(ChangeListener2 listener) {
        this.listener = listener;
    }

    /**
     * The day and time chosen, or null when no day is. A time that does not read as one counts as
     * midnight.
     */
    public Date getDate() {
        LocalDate day = picker.getValue();
        if (day == null) {
            return null;
        }
        LocalTime at = LocalTime.MIDNIGHT;
        if (time != null && !time.getText().isBlank()) {
            try {
                at = LocalTime.parse(time.getText().trim());
            } catch (DateTimeParseException e) {
                // midnight
            }
        }
        return Date.from(day.atTime(at).atZone(ZoneId.systemDefault()).toInstant());
    }

    public void clear() {
        if (time != null) {
            time.clear();
        }
        picker.setValue(null);
    }

    private void changed() {
        if (listener != null) {
            listener.run();
        }
    }
}
