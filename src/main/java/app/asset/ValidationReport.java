/*
 * Collects validation messages in arrival order and counts them per severity; each add method
 * builds a ValidationMessage at level 1, 2 or 3, appends it and bumps its own counter.
 * formatMessages joins the list into one numbered string, or returns null when nothing was added,
 * and clear empties the list and resets the counts.
 */
package app.asset;

import java.util.Vector;

public class ValidationReport {
    private int warningCount = 0;
    private int errorCount = 0;
    private int fatalCount = 0;
    /**
     * Created lazily by addMessage, so it stays null until the first message is added.
     */
    private Vector messages = null;

    /**
     * Counts are reset only when the list exists; without a list they are still zero, because
     * every add creates it first.
     */
    public void clear() {
        if (messages != null) {
            messages.clear();
            warningCount = 0;
            errorCount = 0;
            fatalCount = 0;
        }
    }

    // message levels: 1 warning, 2 error, 3 fatal
    public void addWarning(String location, String text) {
        addMessage(new ValidationMessage(1, location,
                text));
        warningCount++;
    }

    public void addError(String location, String text) {
        addMessage(new ValidationMessage(2, location,
                text));
        errorCount++;
    }

    public void addFatal(String location, String text) {
        addMessage(new ValidationMessage(3, location,
                text));
        fatalCount++;
    }

    public int getWarningCount() {
        return warningCount;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getFatalCount() {
        return fatalCount;
    }

    public String formatMessages() {
        int warningCount = getWarningCount();
        int errorCount = getErrorCount();
        int fatalCount = getFatalCount();
        String result;

        // All counts at zero means no message was added, so messages may still be null and is not
        // read.
        if ((warningCount == 0) && (errorCount == 0) && (fatalCount == 0)) {
            result = null;
        }
        else {
            ValidationMessage message;
            StringBuilder builder = new StringBuilder(1024);

            // Example: a warning at "a/b" then an error with no location give "[1, WARNING]: at
            // a/b: t1 [2, ERROR]: t2 " with a trailing space.
            for (int i = 0; i < messages.size(); i++) {
                message = (ValidationMessage) (messages.get(i));
                builder.append("[");
                builder.append(String.valueOf(i + 1));
                builder.append(", ");
                switch (message.getLevel()) {
                case 1:
                    builder.append("WARNING");
                    break;
                case 2:
                    builder.append("ERROR");
                    break;
                case 3:
                    builder.append("FATAL");
                    break;
                // Any other level leaves the tag empty, as in "[3, ]: ".
                default:
                    break;
                }
                builder.append("]: ");
                if (message.getLocation() != null) {
                    builder.append("at ");
                    builder.append(message.getLocation());
                    builder.append(": ");
                }
                builder.append(message.getText());
                builder.append(" ");
            }
            result = builder.toString();
        }

        return result;
    }

    private void addMessage(ValidationMessage message) {
        if (messages == null) {
            messages = new Vector();
        }

        messages.add(message);
    }
}
