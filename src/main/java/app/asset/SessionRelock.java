package app.asset;

public class SessionRelock extends ServiceCall
{

    /**
     * Construct a new request to relock an asset session with a new timeout.
     */
    public SessionRelock(ServiceRoute route, long id, int timeout)
    {
        this.route = route;
        this.id = id;
        this.timeout = timeout;
    }

    /**
     * Any parsed response counts as success.
     */
    protected Boolean parseResult(XmlElement xe)
    {
        return true;
    }

    /**
     * The timeout is sent exactly as passed in.
     */
    protected void writeArgs(DocumentHandler dd)
    {
        dd.add("id", id);
        dd.add("timeout", timeout);
    }

    protected String getServiceName()
    {
        return "asset.session.relock";
    }

    private ServiceRoute route;

    private long id;

    private int timeout;
}
