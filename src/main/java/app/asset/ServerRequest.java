package app.asset;

import java.io.IOException;

/**
 * A call of a named service with its arguments as text. Made with a service name it is sent on its
 * own thread through Session; made with a connection it runs there at once, for getResponse or
 * execute.
 */
public class ServerRequest extends ServiceCall {

    private AbstractConnection connection;
    private XmlElement response;

    public ServerRequest(String service) {
        super(service);
    }

    /**
     * The outputs that the service returns go to the handler given to execute; without one the
     * call takes none.
     */
    public ServerRequest(AbstractConnection connection, String service, String args, int outputs) {
        super(service);
        this.connection = connection;
        setInputName(args);
    }

    public ServerRequest setArgs(String args) {
        setInputName(args);
        return this;
    }

    /**
     * Runs the request on its connection, once, and returns the result.
     */
    public XmlElement getResponse() throws IOException {
        if (response == null) {
            response = connection.call(getServiceName(), getInputName(), null, null);
        }
        return response;
    }

    /**
     * Runs the request on its connection with the outputs going to the handler.
     */
    public void execute(ServiceRoute route, ReplyHandler output) {
        response = connection.call(route, getServiceName(), getInputName(), null, output);
    }

    /**
     * Drops the response; the connection stays with its owner.
     */
    public void close() {
        response = null;
    }
}
