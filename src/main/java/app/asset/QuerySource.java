package app.asset;

/**
 * The source of a query's criteria, which tells its listeners when the criteria change.
 */
public interface QuerySource {

    /**
     * The position of the first result wanted, before the page asked for.
     */
    long getAssetId();

    /**
     * Whether the namespace or collection scope takes in what lies below it; such a scope goes
     * to the server as arguments.
     */
    boolean isChanged();

    /**
     * The task runs on every change of the criteria.
     */
    void update(Task2 listener);
}
