/*
 * Receives the fetched asset model and passes it to the create dialog's selectModel, together with
 * the namespace details and the original result callback; the dialog is reached through the
 * resolving handler's owner.
 */
package app.asset;

import arc.mf.model.asset.model.AssetModel;

class ModelResolveHandler implements TypedCallback
    {
    public void onModel(AssetModel model)
        {
        owner.owner.selectModel(entity,model,owner.callback);
        }

    @Override
    public void handle(Object thisObj)
        {
        onModel((AssetModel)thisObj);
        }

    ModelResolveHandler(ResolveCollectionHandler owner,NamespaceDetails ns)
        {
        this.owner=owner;
        entity=ns;
        }

    final NamespaceDetails entity;

    final ResolveCollectionHandler owner;
    }
