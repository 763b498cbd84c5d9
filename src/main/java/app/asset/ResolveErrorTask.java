/*
 * Tells the details sink to show empty details for the data of the failed namespace resolve.
 */
package app.asset;

class ResolveErrorTask extends Action
    {
    @Override
    public void run()
        {
        owner.callback.showEmpty(owner.data);
        }

    ResolveErrorTask(ResolveErrorHandler owner)
        {
        this.owner=owner;
        }

    final ResolveErrorHandler owner;
    }
