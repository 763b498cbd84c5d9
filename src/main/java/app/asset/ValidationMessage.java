/*
 * Holds one validation message with no setters: its level (1 warning, 2 error, 3 fatal in
 * ValidationReport), an optional location and the text.
 */
package app.asset;

public class ValidationMessage {
    private int level;
    private String location;
    private String text;

    public ValidationMessage(int level, String location, String text) {
        this.level = level;
        this.location = location;
        this.text = text;
    }

    public int getLevel() {
        return level;
    }

    public String getLocation() {
        return location;
    }

    public String getText() {
        return text;
    }
}
