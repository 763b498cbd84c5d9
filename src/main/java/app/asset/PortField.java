package app.asset;

import javafx.beans.property.ReadOnlyIntegerProperty;
import javafx.beans.property.ReadOnlyIntegerWrapper;
import javafx.scene.control.TextField;

/**
 * A text field for a port number between min and max.
 */
public class PortField extends TextField {

    private final int min;
    private final int max;
    /**
     * Follows the text: the port it holds, or -1 while the text is no number between min and max.
     */
    private final ReadOnlyIntegerWrapper port = new ReadOnlyIntegerWrapper(-1);

    public PortField(int min, int max) {
        this.min = min;
        this.max = max;
        textProperty().addListener((observable, oldText, text) -> port.set(parse(text)));
    }

    public ReadOnlyIntegerProperty portProperty() {
        return port.getReadOnlyProperty();
    }

    public void setValue(int value) {
        setText(String.valueOf(value));
    }

    /**
     * The port, or -1 while the text is not a valid port.
     */
    public Integer getValue() {
        return port.get();
    }

    public boolean isValid() {
        return port.get() != -1;
    }

    private int parse(String text) {
        if (text == null) {
            return -1;
        }
        try {
            int value = Integer.parseInt(text.trim());
            return value >= min && value <= max ? value : -1;
        } catch (NumberFormatException e) {
            return -1;
        }
    }
}
