/*
 * Receives fetched namespace details and moves the work to the UI task runner. There,
 * ResolveNamespaceTask asks the resolver to build the details view with the stored user data,
 * details sink and async flag.
 */
package app.asset;

class ResolveNamespaceHandler implements TypedCallback
    {
    public void resolve(final NamespaceDetails ns)
        {
        UiTaskRunner.run("Resolve namespace "+namespace.getName(),
                         new ResolveNamespaceTask(this,ns));
        }

    @Override
    public void handle(Object thisObj)
        {
        resolve((NamespaceDetails)thisObj);
        }

    ResolveNamespaceHandler(NamespaceDetails2 resolver,NamespaceRef namespace,
            Object userData, DetailsSink callback, boolean async)
        {
        this.resolver=resolver;
        this.namespace=namespace;
        this.userData=userData;
        this.callback=callback;
        this.async=async;
        }

    final NamespaceRef namespace;
    final Object userData;
    final DetailsSink callback;
    final boolean async;
    final NamespaceDetails2 resolver;
    }
