package app.asset;

/**
 * Is told before and after a call uses a further connection (to a cluster node).
 */
public interface ServiceFilter {

    void beforeUse(AbstractConnection connection);

    void afterUse(AbstractConnection connection);
}
