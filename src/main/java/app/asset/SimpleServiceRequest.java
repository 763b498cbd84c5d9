package app.asset;

/**
 * A request that writes its arguments with buildArgs and parses its result; send hands the
 * result to a callback.
 */
public abstract class SimpleServiceRequest extends ServiceCall {

    protected abstract void buildArgs(DocumentHandler args);

    @Override
    protected void writeArgs(DocumentHandler args) {
        buildArgs(args);
    }
}
