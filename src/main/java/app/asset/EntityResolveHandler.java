/*
 * Receives the metadata form holder from the import task and stores it as the create dialog's
 * model, which lets that dialog grow. It then hands the callback a new CollectionEditDialog in
 * create mode for the chosen entity.
 */
package app.asset;

class EntityResolveHandler implements TypedCallback
    {
    public void onSelected(MetadataFormHolder mfh)
        {
        owner.model=mfh;
        callback.accept(new CollectionEditDialog(owner.namespace,null,entity,mfh));
        }

    @Override
    public void handle(Object obj)
        {
        onSelected((MetadataFormHolder)obj);
        }

    EntityResolveHandler(CreateCollectionDialog owner,ResultCallback callback,
            DocType entity)
        {
        this.owner=owner;
        this.callback=callback;
        this.entity=entity;
        }

    final ResultCallback callback;

    final DocType entity;

    final CreateCollectionDialog owner;
    }
