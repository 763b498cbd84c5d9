package app.asset;

/**
 * A menu entry: its label and the action it runs. An entry without an action, or not enabled, is
 * shown greyed.
 */
public class MenuEntry {

    final String label;
    final Action action;
    final boolean enabled;

    public MenuEntry(String label, Action action) {
        this(label, action, true);
    }

    public MenuEntry(String label, Action action, boolean enabled) {
        this.label = label;
        this.action = action;
        this.enabled = enabled;
    }
}
