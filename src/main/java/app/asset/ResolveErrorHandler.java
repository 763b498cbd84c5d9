/*
 * Handles errors while resolving a namespace. A retryable error makes it schedule ResolveErrorTask
 * on the UI runner, which shows empty details for the request's data, and return true; any other
 * error returns false.
 */
package app.asset;

class ResolveErrorHandler implements ServiceErrorHandler
    {
    @Override
    public boolean handle(String summary,String path,
            String message,int code,Throwable tr)
        {
        if (ErrorUtil.isRetryable(tr))
            {
            UiTaskRunner.run("Error handler resolving namespace "
                    +namespace.getName(),new ResolveErrorTask(this));

            return true;
            }

        return false;
        }

    ResolveErrorHandler(NamespaceDetails2 resolver,NamespaceRef namespace,
            DetailsSink callback,Object data)
        {
        this.resolver=resolver;
        this.namespace=namespace;
        this.callback=callback;
        this.data=data;
        }

    final NamespaceRef namespace;
    final DetailsSink callback;
    final Object data;
    final NamespaceDetails2 resolver;
    }
