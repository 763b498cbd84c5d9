package app.asset;

/**
 * A request that writes its arguments with addParams and parses its result with parse; execute
 * (or send) hands the result to a callback.
 */
public abstract class ServiceRequestBase extends ServiceCall {

    protected abstract void addParams(DocumentHandler doc);

    protected abstract Object parse(XmlElement response);

    @Override
    protected void writeArgs(DocumentHandler doc) {
        addParams(doc);
    }

    @Override
    protected Object parseResult(XmlElement xe) {
        return parse(xe);
    }
}
