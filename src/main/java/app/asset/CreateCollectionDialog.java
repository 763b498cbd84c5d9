/*
 * Drives creating a collection asset after two checks: permission to create assets in the
 * namespace, and the collection-creation setting. execute fetches the namespace.
 * ResolveCollectionHandler then either creates the collection directly, when the namespace has no
 * model, or fetches the model and lets the user pick an entity through EntitySelectForm.
 * createCollection runs an import task whose result, through EntityResolveHandler, sets model and
 * yields a CollectionEditDialog.
 */
package app.asset;

import arc.mf.model.asset.model.AssetModel;

import java.util.List;

import javafx.stage.Window;

public class CreateCollectionDialog extends TitledCheckDialog
    {
    public CreateCollectionDialog(Window w,NamespaceRef namespace)
        {
        super("Collection",CollectionUtil.listOf(new CheckTask[] {
                    createCheckStep(namespace),createPropertyStep()}),
                w,460,280);

        this.namespace=namespace;
        }

    private void resolveModel(NamespaceRef namespace,ResultCallback callback)
        {
        namespace.fetch(new ResolveCollectionHandler(this,callback));
        }

    void selectModel(final NamespaceDetails ns,AssetModel model,
            final ResultCallback callback)
        {
        EntitySelectForm dialog=new EntitySelectForm(model);
        // ModelSelectTask shows the entity picker through UiTaskRunner.
        UiTaskRunner.run("Select model entity",new ModelSelectTask(this,dialog,callback));
        }

    @Override
    public void execute(ResultCallback callback)
        {
        resolveModel(namespace,callback);
        }

    public void createCollection(DocType em,final ResultCallback callback)
        {
        new AssetImportTask(namespace).buildTask().send(new EntityResolveHandler(
            this,callback,em));
        }

    @Override
    public String getDialogTitle()
        {
        return getName();
        }

    @Override
    public String getName()
        {
        return "Create Collection Asset";
        }

    @Override
    public String getDescription()
        {
        return "Create a new sub-collection";
        }

    @Override
    public int getWidth()
        {
        // Once EntityResolveHandler has set a model with documents, the dialog grows to 1030 by
        // 640 to fit the metadata editor; otherwise it stays at 460 by 280, the size given to the
        // constructor.
        return (model!=null) && model.hasDocuments() ? 1030 : 460;
        }

    @Override
    public int getHeight()
        {
        return (model!=null) && model.hasDocuments() ? 640 : 280;
        }

    @Override
    public boolean isClosable()
        {
        return true;
        }

    private static CheckTask createCheckStep(NamespaceRef namespace)
        {
        List permissions=CollectionUtil.listOf(new Permission[] {
                    NamespaceDetails.createAssets});

        List services=CollectionUtil.listOf(new PermissionSource[] {
                    AssetServices.assetCreate});

        return new PermissionCheckTask(namespace,"Checking can create..",
                    services,permissions);
        }

    private static CheckTask createPropertyStep()
        {
        return new CollectionPreconditionCheck();
        }

    NamespaceRef namespace;
    MetadataFormHolder model;
    }
