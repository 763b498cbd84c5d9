package app.asset;

/**
 * A request whose reply carries nothing: it writes its arguments with fillArgs, and send calls the
 * callback once the call has ended.
 */
public abstract class VoidServiceRequest extends ServiceCall {

    protected abstract void fillArgs(DocumentHandler args);

    @Override
    protected void writeArgs(DocumentHandler args) {
        fillArgs(args);
    }
}
