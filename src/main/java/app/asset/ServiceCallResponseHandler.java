/*
 * Completes or fails its ServiceCall when a reply or an error arrives, so the call's state follows
 * the server's answer.
 */
package app.asset;

// package-private
class ServiceCallResponseHandler implements ResultHandler {
    final ServiceCall call;

    ServiceCallResponseHandler(ServiceCall call) {
        this.call = call;
    }

    @Override
    public void process(XmlElement response) {
        try {
            // If the handler throws while mapping the reply, the call fails with that error.
            call.complete(call.handler.handle(response, null));
        } catch(Throwable t) {
            call.fail(t);
        }
    }

    @Override
    public boolean handleError(Throwable t) {
        String args = null;

        if (call.argsBuilder == null) {
            args = "";
        } else {
            args = call.argsBuilder.getXml();
        }

        // Every error is reported as handled. The error handler gets the first chance, and if it
        // declines or is absent, the call fails with the argument XML and the error.
        if (call.errorHandler == null) {
            call.fail(args, t);
            return true;
        } else if (call.errorHandler.handle(args,
                    call.path,
                    call.getInputName(),
                    call.args == null ? 0 : 1,
                    t)
                )
        {
            return true;
        }

        call.fail(args, t);
        return true;
    }
}
