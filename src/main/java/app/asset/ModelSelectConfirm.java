/*
 * When the entity picker is confirmed, creates the collection with the chosen entity; a cancelled
 * picker does nothing here.
 */
package app.asset;

class ModelSelectConfirm implements BooleanCallback
    {
    @Override
    public void onResult(boolean ok)
        {
        if (ok)
            owner.owner.createCollection(owner.selector.selectedEntity(),owner.callback);
        }

    ModelSelectConfirm(ModelSelectTask owner)
        {
        this.owner=owner;
        }

    final ModelSelectTask owner;
    }
