package app.asset;

/**
 * Passes the stored data to the callback; the error itself is not forwarded.
 */
class ResolveErrorTask implements Action
    {
    @Override
    public void run()
        {
        owner.callback.accept(owner.data);
        }

    ResolveErrorTask(ResolveErrorHandler owner)
        {
        this.owner=owner;
        }

    final ResolveErrorHandler owner;
    }
