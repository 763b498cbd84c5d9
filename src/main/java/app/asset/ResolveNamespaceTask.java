/*
 * UI-side step that hands the fetched namespace details, and the handler's user data, details sink
 * and async flag, to the resolver's buildDetailsView.
 */
package app.asset;

class ResolveNamespaceTask extends Action
    {
    @Override
    public void run()
        {
        owner.resolver.buildDetailsView(request,owner.userData,owner.callback,owner.async);
        }

    ResolveNamespaceTask(ResolveNamespaceHandler owner,NamespaceDetails request)
        {
        this.owner=owner;
        this.request=request;
        }

    final NamespaceDetails request;
    final ResolveNamespaceHandler owner;
    }
