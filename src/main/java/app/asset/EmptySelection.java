package app.asset;

/**
 * A selection with nothing to report: ready, with no message.
 */
public class EmptySelection implements ConfigSource {

    public static final EmptySelection INSTANCE = new EmptySelection();

    private EmptySelection() {
    }

    @Override
    public boolean isReady() {
        return true;
    }

    @Override
    public String getSourceName() {
        return null;
    }
}
