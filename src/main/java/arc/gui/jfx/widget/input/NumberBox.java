package arc.gui.jfx.widget.input;

import javafx.scene.control.TextField;
import javafx.scene.control.TextFormatter;

/**
 * A box for a number in a format: the box takes only the characters the format allows.
 */
public class NumberBox extends TextField {

    /**
     * The numbers a box takes.
     */
    public enum Format {
        UNSIGNED_INTEGER("\\d*");

        private final String pattern;

        Format(String pattern) {
            this.pattern = pattern;
        }
    }

    public NumberBox(Format format) {
        setTextFormatter(new TextFormatter<>(change -> change.getControlNewText().matches(format.pattern) && fitsLong(change.getControlNewText()) ? change : null));
    }

    private static boolean fitsLong(String text) {
        if (text.isEmpty()) {
            return true;
        }
        try {
            Long.parseLong(text);
            return true;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    /**
     * An inactive box can't be edited.
     */
    public void setActive(boolean active) {
        setEditable(active);
        setDisable(!active);
    }

    /**
     * Null empties the box.
     */
    public void setValue(Long value) {
        setText(value == null ? "" : String.valueOf(value));
    }

    public void setLongValue(long value) {
        setValue(value);
    }

    /**
     * Null when the box is empty.
     */
    public Long getLongValue() {
        return getText().isEmpty() ? null : Long.valueOf(getText());
    }
}
