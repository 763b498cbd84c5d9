package app.asset;

import arc.mf.client.future.FutureState;

import java.util.List;

import util.IncompleteImplementationException;

/**
 * Calls a named service asynchronously; each setter drops any pending request, and execute sends a
 * fresh one that reports through ServiceCallResponseHandler.
 */
public class ServiceCall extends AsyncOperation {

    String path;

    ArgsBuilder argsBuilder;
    private ServiceRoute completion;
    private String inputName;
    private List inputs;
    ReplyHandler args;
    private ProgressTracker progress;
    private ServerRequest pending;

    ServiceCallback handler;
    ServiceErrorHandler errorHandler;

    public ServiceCall(Service service, ServiceCallback handler) {
        this(service.getName(), handler, (ServiceErrorHandler)null);
    }

    public ServiceCall(Service service,
            ServiceCallback handler,
            ServiceErrorHandler errorHandler)
    {
        this(service.getName(), handler, errorHandler);
    }

    public ServiceCall(String path,
            ServiceCallback handler,
            ServiceErrorHandler errorHandler)
    {
        this.path = path;
        this.handler = handler;
        this.errorHandler = errorHandler;
    }

    @Override
    protected void onStart() { execute(); }

    protected String getInputName() { return inputName; }


    public ServiceCall setInputName(String inputName) {
        this.inputName = inputName;
        cancelPending();
        return this;
    }

    public ServiceCall setCompletion(ServiceRoute completion) {
        this.completion = completion;
        cancelPending();
        return this;
    }


    public ServiceCall setArgs(ReplyHandler args) {
        this.args = args;
        cancelPending();
        return this;
    }

    public ServiceCall setHandler(ServiceCallback handler) {
        this.handler = handler;
        cancelPending();
        return this;
    }


    /**
     * A failing cancel is reported rather than thrown, and the pending reference is cleared either
     * way.
     */
    private void cancelPending() {
        if (pending != null) {
            try {
                pending.cancel();
            } catch(Throwable t) {
                Dialogs.reportError(t);
            }

            pending = null;
        }
    }


    /**
     * Cancels any pending call and marks the operation going before the request is built and sent.
     */
    public void execute() {
        cancelPending();

        setState(FutureState.GOING);

        ServerCall call = new ServerCall(path);
        call.setInput(getInputName());
        call.setArgs(args);

        if (progress != null) {
            IncompleteImplementationException.raise("Progress handling not yet implemented in ServiceCall");
        }

        if (inputs != null) {
            IncompleteImplementationException.raise("Multiple inputs not yet implemented in ServiceCall");
        }

        call.setHandler(new ServiceCallResponseHandler(this));
        call.send();
    }

    /**
     * Applies the input and handler, then sends; the setters cancel any pending request first.
     */
    public void executeWith(String inputName, ServiceCallback handler) {
        setInputName(inputName);
        setHandler(handler);
        execute();
    }
}
