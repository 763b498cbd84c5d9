/*
 * Runs on the UI task runner to show the entity picker over the create dialog's window, with
 * ModelSelectConfirm acting on the user's answer.
 */
package app.asset;

class ModelSelectTask extends Action
    {
    @Override
    public void run()
        {
        selector.show(owner.getWindow(),new ModelSelectConfirm(this));
        }

    ModelSelectTask(CreateCollectionDialog owner,EntitySelectForm selector,
            ResultCallback callback)
        {
        this.owner=owner;
        this.selector=selector;
        this.callback=callback;
        }

    final EntitySelectForm selector;

    final ResultCallback callback;
    final CreateCollectionDialog owner;
    }
