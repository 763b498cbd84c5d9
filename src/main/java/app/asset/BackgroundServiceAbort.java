/*
 * Asks the server to abort the background service with the given id; the reply carries nothing, so
 * parseResult yields null.
 */
package app.asset;

public class BackgroundServiceAbort extends VoidServiceRequest {
    private long id;

    public BackgroundServiceAbort(long id) {
        this.id = id;
    }

    @Override
    protected void fillArgs(DocumentHandler args) {
        args.add("id", id);
    }

    @Override
    protected String getServiceName() {
        return "service.background.abort";
    }

    @Override
    protected Void parseResult(XmlElement reply) {
        return null;
    }
}
