/*
 * Decides whether dragged items may be dropped onto one target collection asset, then carries out
 * the drop. canDrop answers each drag-over with YES, NO or MAYBE. It loads the target, the dragged
 * asset, its first parent and the target's member list on demand, and returns MAYBE while any of
 * them is still loading. checkDrop hands files to an importer, starts a name query whose callbacks
 * end in a move confirmation, and confirms moves of whole query results, counting them first when
 * needed. The callback objects share the target reference through their owner field.
 */
package app.asset;

import arc.gui.jfx.widget.tree.TreeDragView;
import arc.mf.client.util.Fuzzy;

import java.io.File;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;
import java.util.Objects;

import javafx.scene.Node;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

public class AssetMoveValidator implements DropValidator {
    /**
     * Supplies the drag feedback view; canDrop and showCollectionName overwrite its heading and
     * detail on each check.
     */
    private DragViewHolder viewProvider = DragViewHolder.get();
    /**
     * Package-visible so the move callbacks can read the target's id and path and call moveMembers
     * on it.
     */
    AssetReference2 targetCollection;

    public AssetMoveValidator(AssetReference2 targetCollection) {
        this.targetCollection = targetCollection;
    }

    /**
     * Checks run in this order: target resolution, global move permission, target ADD_MEMBER,
     * dragged-asset resolution, self move, MODIFY, namespace level match, nesting, same parent,
     * parent REMOVE_MEMBER, and finally a duplicate name among the target's members. The first
     * check that fails returns NO with its own reason.
     */
    @Override
    public DropResult canDrop(Object item) {
        TreeDragView view = (TreeDragView)this.viewProvider.getView();
        DragEventHelper selection = DragEventHelper.get();
        // One item is counted out of the total, so three dragged items give the heading "+2 other
        // item(s)".
        if(selection.hasMultiple()) {
            view.setHeading("+" + (((Collection)selection.getItems()).size() - 1) + " other item(s)");
        } else {
            view.setHeading("Asset:");
        }

        view.setDetail(selection.getLabel());
        // While the target is unresolved, loading starts and the answer is MAYBE, because every
        // type check below needs its referent.
        if(!this.targetCollection.isResolved()) {
            this.targetCollection.resolve();
            return new DropResult(Fuzzy.MAYBE, "Checking...");
        } else {
            Asset target = (Asset)this.targetCollection.getReferent();
            if(item instanceof Asset2) {
                if(!AssetServices.assetMove.isPermitted()) {
                    return new DropResult(Fuzzy.NO, "Permission denied to move assets.");
                } else if(!target.hasPermission(Asset.ADD_MEMBER)) {
                    return new DropResult(Fuzzy.NO, "Unable to move assets to this collection. Permission denied.");
                } else {
                    Asset2 moved = (Asset2)item;
                    if(!moved.isResolved()) {
                        moved.resolve();
                        return new DropResult(Fuzzy.MAYBE, "Checking asset permissions...");
                    } else {
                        Asset movedAsset = (Asset)moved.getReferent();
                        this.showCollectionName(movedAsset);
                        // Dropping an asset onto itself is refused before any permission or
                        // namespace check.
                        if(moved.getId2() == this.targetCollection.getId2()) {
                            return new DropResult(Fuzzy.NO, "Cannot move into self");
                        } else if(!movedAsset.hasPermission(Asset.MODIFY)) {
                            return new DropResult(Fuzzy.NO, "Unable to modify this asset. Permission denied.");
                        } else if(!movedAsset.hasNamespace() && target.hasNamespace()) {
                            return new DropResult(Fuzzy.NO, "Level zero root collection assets and their members cannot be moved to a collection asset in a namespace.");
                        } else if(movedAsset.hasNamespace() && !target.hasNamespace()) {
                            return new DropResult(Fuzzy.NO, "Assets in a namespace cannot be moved to a level zero collection asset.");
                        } else if(this.targetCollection.isInside(movedAsset)) {
                            return new DropResult(Fuzzy.NO, "Cannot move parent into sub-collection");
                        } else {
                            List parents = movedAsset.getParents();
                            // Only the first parent is examined; with no parent list the parent
                            // checks are skipped.
                            Asset2 parent = parents == null?null:(Asset2)parents.get(0);
                            if(parent != null) {
                                // The same-parent test comes before parent resolution because it
                                // needs only equality, not the parent's permissions.
                                if(Objects.equals(parent, this.targetCollection)) {
                                    return new DropResult(Fuzzy.NO, "Cannot move into same parent.");
                                }

                                if(!parent.isResolved()) {
                                    parent.resolve();
                                    return new DropResult(Fuzzy.MAYBE, "Checking parent permissions...");
                                }

                                if(!((Asset)parent.getReferent()).hasPermission(Asset.REMOVE_MEMBER)) {
                                    return new DropResult(Fuzzy.NO, "Unable to move assets out of this collection. Permission denied.");
                                }
                            }

                            // The target's member list loads lazily; a null referent means it has
                            // not arrived yet.
                            CollectionListRequest request = target.getPermissionCache(true);
                            CollectionList members = (CollectionList)request.getReferent();
                            if(members == null) {
                                request.resolve();
                                return new DropResult(Fuzzy.MAYBE, "Checking if collection exists...");
                            } else if(this.hasAssetNamed(members, movedAsset.getName())) {
                                return new DropResult(Fuzzy.NO, String.format("An asset named \'%s\' already exists in this collection.", new Object[]{movedAsset.getName()}));
                            } else {
                                return new DropResult(Fuzzy.YES, "Move to collection: " + this.targetCollection.getName2());
                            }
                        }
                    }
                }
            } else if(item instanceof NamedId && target.isCollection()) {
                // A NamedId stands for a query result set and is accepted without permission
                // checks here, but only when the target is a collection; otherwise it falls
                // through to REJECT.
                return new DropResult(Fuzzy.YES, "Move results to asset: " + this.targetCollection.getName2());
            } else if(item instanceof File) {
                // Files go through the import checks instead of the move checks.
                return this.validateImport((File)item);
            } else {
                // Namespaces get an explicit reason; every other item type is rejected with no
                // message.
                return !(item instanceof NamespaceRef)?DropResult.REJECT:new DropResult(Fuzzy.NO, "Cannot have namespaces in collection assets");
            }
        }
    }

    /**
     * Resolves the target if needed, then requires asset-creation rights. A dropped directory also
     * needs collection-creation rights, as the message for a directory import states.
     */
    public DropResult validateImport(File file) {
        Asset target = (Asset)this.targetCollection.getReferent();
        if(target == null) {
            this.targetCollection.resolve();
            return new DropResult(Fuzzy.MAYBE, "Checking collection access permissions...");
        } else {
            return target.canCreateAssets()?(file.isDirectory() && !target.canCreateCollections()?new DropResult(false, "No permission to create sub-collections while importing directories into collection: " + this.targetCollection.getName2()):new DropResult(true, "Import file(s) into collection: " + target.getPath())):new DropResult(false, "No permission to import file(s) into collection: " + this.targetCollection.getName2());
        }
    }

    @Override
    public void checkDrop(Node node, Collection items, DropCallback callback) {
        // Passes the window that owns the node to the importer chooser.
        if(!this.reportConflicts(node.sceneProperty().get().windowProperty().get(), items)) {
            callback.onResult(DropResult.REJECT);
        }

        // Each of the three checks returns true on every path, so the callback receives ACCEPT
        // here. Name conflicts and move confirmation are reported later by the asynchronous chains
        // these checks start.
        if(!this.checkAssetNames(items)) {
            callback.onResult(DropResult.REJECT);
        } else if(!this.confirmMoveOfResults(items)) {
            callback.onResult(DropResult.REJECT);
        } else {
            callback.onResult(DropResult.ACCEPT);
        }
    }

    // Hands any dropped files to the importer for the target collection.
    private boolean reportConflicts(Window window, Collection items) {
        // Keeps only File items and casts them, so a mixed drop imports just its files.
        List files = CollectionUtils.select(items, new FileOnlyFilter(this), new FileMapper(this));
        if(CollectionUtil.isEmpty(files)) {
            return true;
        } else {
            ImporterRegistry.chooseImporter(window, this.targetCollection, files);
            return true;
        }
    }

    private boolean checkAssetNames(Collection items) {
        // Only Asset2 items take part in the name check.
        List assets = CollectionUtils.ofType(items, Asset2.class);
        if(assets != null && !assets.isEmpty()) {
            // Ids are joined without spaces, e.g. assets 12 and 15 give the clause id in {12,15}.
            String ids = String.join(",", CollectionUtils.map(assets, new IdMapper(this)));
            XmlWriter request = Session.newServerRequest();
            request.add("where", "id in {" + ids + "}");
            request.add("action", "get-name");
            // The callback follows this query with a count query and then a conflict or confirm
            // dialog, so no move happens until that chain finishes.
            AssetServices.query.execute(request.document(), new NameQueryCallback(this, assets, ids));
            return true;
        } else {
            return true;
        }
    }

    // A single result set knows its size; several combined sets are counted first.
    private boolean confirmMoveOfResults(Collection items) {
        List results = CollectionUtils.ofType(items, NamedId.class);
        if(results != null && !results.isEmpty()) {
            // -1 marks a total that must still be counted.
            long count = -1L;
            String query = null;
            Iterator iterator = results.iterator();

            // Each NamedId carries a query in its name and a count in its id. Results named a and
            // b give the query a OR b with count -1, while a single result keeps its own id as the
            // count.
            while(iterator.hasNext()) {
                NamedId result = (NamedId)iterator.next();
                if(query == null) {
                    query = result.getName();
                    count = result.getId();
                } else {
                    query = query + " OR " + result.getName();
                    count = -1L;
                }
            }

            AssetQuery2 assetQuery = new AssetQuery2();
            assetQuery.setDefaultClause(query);
            if(count == -1L) {
                // MoveSelectionCallback calls confirmMove once the server returns the count.
                assetQuery.count(new MoveSelectionCallback(this, assetQuery));
            } else {
                this.confirmMove(assetQuery, count);
            }

            return true;
        } else {
            return true;
        }
    }

    /**
     * Package-visible so MoveSelectionCallback can call it. A zero count shows a message instead
     * of a confirmation; otherwise MoveResultListener runs the move for the query when the user
     * confirms.
     */
    void confirmMove(AssetQuery2 query, long count) {
        String title = "Move Assets";
        if(count == 0L) {
            DialogOpener.message(title, "Cannot move as no assets were selected", 300, 150);
        } else {
            Text message = new Text("Confirm move of " + count + " asset(s) into:\n");
            TextStyles.style(message);
            Text path = new Text(this.targetCollection.getPath());
            DialogOpener.confirm(title, new TextFlow(new Node[]{message, path}), new MoveResultListener(this, query, count));
        }

    }

    /**
     * Replaces the heading set at the start of canDrop, including the multi-item count, and shows
     * the dragged asset's path as the detail.
     */
    private void showCollectionName(Asset asset) {
        TreeDragView view = (TreeDragView)this.viewProvider.getView();
        view.setHeading("Asset:");
        view.setDetail(asset.getPath());
    }

    /**
     * An empty collection list returns false before any name lookup.
     */
    private boolean hasAssetNamed(CollectionList members, String name) {
        return CollectionUtil.isEmpty(members.getCollections())?false:members.containsCollection(name);
    }
}
