/*
 * Receives the fetched namespace details. Without a model, it creates the collection straight away
 * with no entity. Otherwise it fetches the model and continues in ModelResolveHandler, keeping the
 * result callback for the end.
 */
package app.asset;

class ResolveCollectionHandler implements TypedCallback
    {
    public void onFetched(NamespaceDetails ns)
        {
        AssetModelRef modelRef=ns.getModel();

        if (modelRef==null)
           owner.createCollection(null,callback);
        else
            {
            modelRef.fetch(new ModelResolveHandler(this,ns));
            }
        }

    @Override
    public void handle(Object thisObj)
        {
        onFetched((NamespaceDetails)thisObj);
        }

    ResolveCollectionHandler(CreateCollectionDialog owner,ResultCallback callback)
        {
        this.owner=owner;
        this.callback=callback;
        }

    final ResultCallback callback;

    final CreateCollectionDialog owner;
    }
