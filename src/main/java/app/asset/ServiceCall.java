package app.asset;

import arc.mf.client.future.FutureState;

import java.util.List;

import util.IncompleteImplementationException;

/**
 * Calls a named service asynchronously; each setter drops any pending request, and execute sends a
 * fresh one that reports through ServiceCallResponseHandler.
 * <p>
 * It is also the base of the requests that write their own arguments and parse their own result
 * (writeArgs, parseResult, getServiceName), which send hands to a ResponseCallback: the parsed
 * result, or null when the call failed. Session.execute runs each call on a connection logged on
 * with the session (run, isKeepAlive, handleError).
 */
public class ServiceCall extends AsyncOperation {

    String path;

    XmlWriter argsBuilder;
    private ServiceRoute completion;
    private String inputName;
    private List inputs;
    ReplyHandler args;
    Attachment input;
    private ProgressTracker progress;
    private ServerRequest pending;

    ServiceCallback handler;
    ServiceErrorHandler errorHandler;
    private ResultHandler resultHandler;
    private ResponseCallback callback;
    private volatile boolean cancelled;

    /**
     * For the requests that name their service through getServiceName.
     */
    protected ServiceCall() {
    }

    public ServiceCall(String path) {
        this(path, null, (ServiceErrorHandler)null);
    }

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
     * The handler is given the reply before the callback, and any error instead of the others.
     */
    public ServiceCall setResultHandler(ResultHandler resultHandler) {
        this.resultHandler = resultHandler;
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
        call.setCompletion(completion);
        pending = call;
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

    /**
     * Writes the arguments: by default the arguments text given as the input name.
     */
    protected void writeArgs(DocumentHandler dd) {
        if (inputName != null) {
            dd.append(inputName);
        }
    }

    /**
     * By default the handler maps the reply; without one the reply is the result.
     */
    protected Object parseResult(XmlElement xe) throws Exception {
        return handler == null ? xe : handler.handle(xe, null);
    }

    protected String getServiceName() {
        return path;
    }

    /**
     * Sends the request on its own thread. The callback gets the parsed result, or null when the
     * call fails.
     */
    public ServiceCall send(ResponseCallback callback) {
        this.callback = callback;
        send();
        return this;
    }

    public void execute(ResponseCallback callback) {
        send(callback);
    }

    public void send() {
        cancelled = false;
        new Thread(() -> Session.execute(this), "service " + getServiceName()).start();
    }

    /**
     * Nothing is delivered once cancelled.
     */
    public void cancel() {
        cancelled = true;
        cancelPending();
    }

    /**
     * Runs the request on a connection: Session.execute calls this.
     */
    void run(AbstractConnection cxn) throws Exception {
        XmlWriter w = Session.newServerRequest();
        writeArgs(w);
        argsBuilder = w;
        XmlElement reply = cxn.call(completion, getServiceName(), w.getXml(), input, args);
        if (cancelled) {
            return;
        }
        if (resultHandler != null) {
            resultHandler.process(reply);
        }
        Object result = parseResult(reply);
        // Taken first, so that an error thrown by the callback does not reach it again as null.
        ResponseCallback delivered = callback;
        callback = null;
        if (delivered != null) {
            delivered.responded(result);
        }
    }

    /**
     * The connection is closed after each call.
     */
    boolean isKeepAlive() {
        return false;
    }

    /**
     * Hands the error to the result handler, else to the error handler; an error that neither
     * takes gives the callback null. False leaves the error for Session to show.
     */
    boolean handleError(Throwable t) {
        if (cancelled) {
            return true;
        }
        if (resultHandler != null) {
            return resultHandler.handleError(t);
        }
        if (errorHandler != null && errorHandler.handle(argsBuilder == null ? "" : argsBuilder.getXml(),
                getServiceName(), inputName, args == null ? 0 : 1, t)) {
            return true;
        }
        if (callback != null) {
            callback.responded(null);
        }
        return false;
    }
}
