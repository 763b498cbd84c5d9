package app.asset;

/**
 * Settings of a call that reports to nothing.
 */
public final class DefaultConnectionSettings {
    public static final ConnectionSettings DEFAULT = new ConnectionSettingsBuilder().build();

    private DefaultConnectionSettings() {
    }
}
