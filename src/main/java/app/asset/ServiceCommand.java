package app.asset;

/**
 * A command: it writes its arguments with addArgs, names its service with serviceName and makes
 * its result with result. execute hands the result to a callback; write gives the arguments to
 * another request.
 */
public abstract class ServiceCommand extends ServiceAction {

    protected abstract void addArgs(DocumentHandler w);

    public void write(XmlWriter w) {
        addArgs(w);
    }

    @Override
    protected void writeArgs(DocumentHandler w) {
        addArgs(w);
    }
}
