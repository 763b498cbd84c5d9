package app.asset;

/**
 * A request that names its service with serviceName and makes its result with result; send hands
 * the result to a callback.
 */
public abstract class ServiceAction extends ServiceCall {

    protected abstract Object result(XmlElement message);

    protected abstract String serviceName();

    @Override
    protected Object parseResult(XmlElement xe) {
        return result(xe);
    }

    @Override
    protected String getServiceName() {
        return serviceName();
    }
}
