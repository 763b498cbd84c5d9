package app.asset;

/**
 * The line between groups of menu entries.
 */
public final class MenuSeparator {

    public static final MenuSeparator INSTANCE = new MenuSeparator();

    private MenuSeparator() {
    }
}
