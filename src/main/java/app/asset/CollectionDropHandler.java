/*
 * Singleton tree handler for collection asset nodes. It opens them, describes and labels them,
 * reports whether they have children, renders their details and supplies an AssetMoveValidator as
 * their drop target. Opening chains the collection's own load task, a resolve step and an open
 * action that lists the assets inside the collection.
 */
package app.asset;

import java.util.List;

import javafx.scene.text.Text;
import javafx.stage.Window;

public class CollectionDropHandler implements NodeTypeHandler {
    public static final NodeTypeHandler INSTANCE = new CollectionDropHandler();

    private CollectionDropHandler() {
    }

    /**
     * With checkOnly true nothing is built and null is returned; otherwise only the first selected
     * node is opened.
     */
    @Override
    public TaskChain open(Window window, Object selection, ActionContext context, boolean checkOnly) {
        if(!checkOnly) {
            AssetNode node = (AssetNode)((List)selection).get(0);
            AssetReference2 collection = (AssetReference2)node.getEntry();
            // Selects the collection's assets by id, e.g. id 42 gives asset in collection 42.
            AssetQuery2 query = new AssetQuery2("asset in collection " + collection.getId2());
            CollectionOpenAction action = new CollectionOpenAction(this, query, window, collection, context, checkOnly);
            CollectionResolveStep resolveStep = new CollectionResolveStep(this);
            // The steps are chained in order: load, resolve, then open.
            return collection.buildTask().then(resolveStep).then(action);
        } else {
            return null;
        }
    }

    @Override
    public String describe(Object item) {
        AssetReference2 collection = (AssetReference2)item;
        return "collection " + collection.getName2();
    }

    @Override
    public boolean hasChildren(Object item) {
        AssetReference2 collection = (AssetReference2)item;
        return !collection.isLeaf();
    }

    @Override
    public void renderInfo(Object item, DetailsSink target, boolean expanded) {
        Asset2 asset = (Asset2)item;
        // The asset is reloaded before its details are rendered.
        asset.reload();
        AssetInfoRenderer.renderInto(item, target, expanded);
    }

    @Override
    public DropValidator dropTarget(Object item) {
        // References and collection-asset wrappers both get a validator for the referenced
        // collection; any other item is not a drop target.
        if(item instanceof AssetReference2) {
            return new AssetMoveValidator((AssetReference2)item);
        } else {
            return item instanceof CollectionAsset?new AssetMoveValidator(((CollectionAsset)item).getAsset()):null;
        }
    }

    @Override
    public DragLabel dragLabel(Object item) {
        AssetReference2 collection = (AssetReference2)item;
        return new DragLabel("Asset", new Text(collection.getName2()));
    }

    @Override
    public ItemView createView(Object item, ViewContext context) {
        Asset2 asset = (Asset2)item;
        return new AssetInfoView(asset, context);
    }
}
