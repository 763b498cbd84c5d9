/*
 * Sends asset.session.unlock for a session id. parseResult returns null, so the call yields no
 * result object.
 */
package app.asset;

public class SessionUnlock extends ServiceCall
{

    private ServiceRoute route;

    private long id;

    public SessionUnlock(ServiceRoute route, long id)
    {
        this.route = route;
        this.id = id;
    }

    protected ServiceResponse parseResult(XmlElement xe)
    {
        return null;
    }

    protected void writeArgs(DocumentHandler dd)
    {
        dd.add("id", id);
    }

    protected String getServiceName()
    {
        return "asset.session.unlock";
    }
}
