/*
 * Decides what happens when items are dragged onto a target namespace in the tree. canDrop is
 * asked about each hovered item and answers YES, NO or MAYBE with a message; while a namespace,
 * asset or document is unresolved it starts resolution and answers MAYBE. checkDrop runs on the
 * drop and hands each kind of item to its own flow: confirm dialogs for namespaces, assets and
 * query results, and import dialogs for metadata and files. The helper callback classes keep a
 * reference to this handler and read its namespace field as the target when they act, so that
 * field is shared by the whole chain.
 */
package app.asset;

import arc.gui.jfx.widget.tree.TreeDragView;
import arc.mf.client.util.Fuzzy;
import arc.mf.model.asset.document.MetadataDocument;

import java.io.File;
import java.util.Collection;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.text.Text;
import javafx.scene.text.TextFlow;
import javafx.stage.Window;

public class DropMoveHandler implements DropValidator {

    /**
     * Target of every move or import; callbacks read it when they run, not when they are created,
     * so a change here redirects pending confirmations.
     */
    NamespaceRef namespace;
    /**
     * Shared singletons: the drag view whose heading and detail these checks rewrite, and the
     * helper that tracks the dragged items.
     */
    private DragViewHolder view = DragViewHolder.get();
    private DragEventHelper eventHelper = DragEventHelper.get();

    public DropMoveHandler(NamespaceRef namespace) {
        this.namespace = namespace;
    }

    /**
     * All six checks run over the same collection, each picking its own item type and returning
     * true when none is present, so a mixed drop such as namespaces plus files opens both flows.
     * Each check returns true once its dialog or request is started; the moves themselves happen
     * later in the callbacks.
     */
    @Override
    public void checkDrop(Node node, Collection items, DropCallback callback) {
        //  RUN EACH CHECK IN TURN, REJECTING AS SOON AS ONE FAILS
        Window w = node.sceneProperty().get().windowProperty().get();

        if(!checkNamespaceSelection(items)) {
            callback.onResult(DropResult.REJECT);
            return;
        }
        if(!checkMembers(items)) {
            callback.onResult(DropResult.REJECT);
            return;
        }

        if(!checkResultSelection(items)) {
            callback.onResult(DropResult.REJECT);
            return;
        }
        if(!checkMetadataDocuments(w, items)) {
            callback.onResult(DropResult.REJECT);
            return;
        }
        if(!checkMetadataNamespaces(w, items)) {
            callback.onResult(DropResult.REJECT);
            return;
        }
        if(!checkFileImports(w, items)) {
            callback.onResult(DropResult.REJECT);
            return;
        }
        callback.onResult(DropResult.ACCEPT);
    }

    /**
     * Joins the dragged paths with commas, e.g. /a and /b give "/a, /b", and asks for
     * confirmation; MoveNamespaceCallback moves them only on yes.
     */
    private boolean checkNamespaceSelection(Collection items) {
        List<NamespaceRef> list = CollectionUtils.filter(items, NamespaceRef.class);
        if(list==null||list.isEmpty()) {
            return true;
        }

        String message = null;
        for(NamespaceRef ref : list) {
            if(message==null) {
                message = ref.getPath();
                continue;
            }
            message += ", " + ref.getPath();
        }

        Text title = new Text("Confirm move of:\n"); TextStyles.style(title);
        Text namespaces = new Text(message);
        Text into = new Text("\n\ninto:\n"); TextStyles.style(into);
        Text ns = new Text(namespace.getPath());
        TextFlow flow = new TextFlow(title, namespaces, into, ns);

        String queryName = "Move Namespace";
        DialogOpener.open(queryName, flow, new MoveNamespaceCallback(this, list));

        return true;
    }

    /**
     * If any dragged item is a CollectionItem, only those items go on, with the flag true;
     * otherwise every item is passed with false and checkAssetSelection keeps the Asset2 ones. The
     * flag reaches NameQueryCallback2 as confirm and then NamespaceRef.addAll.
     */
    private boolean checkMembers(Collection items) {
        List<Asset2> list = CollectionUtils.filter(items, new TypeFilter(this));
        if(CollectionUtil2.isNotEmpty(list)) {
            return checkAssetSelection(list, true);
        }

        return checkAssetSelection(items, false);
    }

    private boolean checkAssetSelection(Collection items, boolean single) {
        List<Asset2> list = CollectionUtils.filter(items, Asset2.class);
        if(list==null||list.isEmpty()) {
            return true;
        }

        // Ids are joined with commas, so assets 12 and 34 give the clause id in {12,34}. The
        // get-name answer goes to NameQueryCallback2, which checks the target for name clashes
        // before any confirm dialog is shown.
        String ids = StringUtil.join(CollectionUtils.transform(list, new IdMapper2(this)), ",");
        XmlWriter w = Session.newServerRequest();
        w.add("where", "id in {" + ids + "}");
        w.add("action", "get-name");
        AssetServices.query.execute(w.build(), new NameQueryCallback2(this, list, ids, single));
        return true;
    }

    private boolean checkResultSelection(Collection items) {
        List<NamedId> list = CollectionUtils.filter(items, NamedId.class);
        if(list==null||list.isEmpty()) {
            return true;
        }
        String name = null;
        long id = -1;
        // Names are joined with OR, e.g. A then B give "A OR B". id keeps the entry's id only
        // while a single entry has been seen. A second entry resets it to -1, which routes the
        // query through count() so MoveResultCallback supplies the number.
        for(NamedId ref : list) {
            if(name==null) {
                name = ref.getName();
                id = ref.getId();
                continue;
            }
            name += " OR " + ref.getName();
            id = -1;
        }
        AssetQuery2 query = new AssetQuery2();
        query.setDefaultClause(name);
        if(id==-1) {
            query.count(new MoveResultCallback(this, query));
        } else {
            confirmResultMove(query, id);
        }
        return true;
    }

    /**
     * Shows the count in the confirm text and passes query and count to MoveConfirmCallback, which
     * runs asset.move only on yes. It is reached directly from checkResultSelection or, after
     * counting, via MoveResultCallback.
     */
    void confirmResultMove(AssetQuery2 query, long count) {
        String title = "Move Assets";
        Text message = new Text("Confirm move of " + count + " asset(s) into:\n");
        TextStyles.style(message);
        Text ns = new Text(namespace.getPath());
        TextFlow flow = new TextFlow(message, ns);
        DialogOpener.open(title, flow, new MoveConfirmCallback(this, query, count));
    }

    private boolean checkMetadataDocuments(Window w, Collection items) {
        List<MetadataDocumentRef> list = CollectionUtils.filter(items, MetadataDocumentRef.class);
        if(list==null||list.isEmpty()) {
            return true;
        }

        // Opens the import dialog straight away for the dragged documents, owned by the drop
        // target's window.
        ImportDialog dialog = new ImportDialog(w, namespace, list);
        dialog.show();
        return true;
    }

    private boolean checkMetadataNamespaces(Window w, Collection items) {
        List<MetadataNamespace> list = CollectionUtils.filter(items, MetadataNamespace.class);
        if(list==null||list.isEmpty()) {
            return true;
        }
        // Document types are gathered asynchronously; ImportListCallback opens the import dialog
        // with the collected list when it arrives.
        new MetadataDocumentTypeCollector(list).collect(new ImportListCallback(this, w));
        return true;
    }

    private boolean checkFileImports(Window w, Collection items) {
        // FileFilter keeps only java.io.File items and FileMapper2 casts them, so the list holds
        // only files.
        List<File> list = CollectionUtils.filterAndTransform(items, new FileFilter(this), new FileMapper2(this));
        if(ListUtil.isEmpty(list)) {
            return true;
        }
        ImporterRegistry.chooseImporter(w, namespace, list);
        return true;
    }

    /**
     * Runs its rules in a fixed order. The dragged namespace must be resolved and modifiable, then
     * the target, and the target's listing must be loaded before the name clash test, which needs
     * moveDetails. Each unresolved step starts resolve() and answers MAYBE; the first rule that
     * fails answers NO with its reason.
     */
    public DropResult checkNamespaceMove(NamespaceRef move) {
        TreeDragView dragView = (TreeDragView)view.getView();
        dragView.setHeading("Namespace:");
        dragView.setDetail(move.getPath());

        if(!move.isResolved()) {
            move.resolve();
            return new DropResult(Fuzzy.MAYBE, "Checking namespace permissions...");
        }
        NamespaceDetails moveDetails = (NamespaceDetails)move.getReferent();
        if(!moveDetails.hasPermission(NamespaceDetails.modify)) {
            return new DropResult(Fuzzy.NO, "You don't have permission to modify this namespace");
        }

        if(!namespace.isResolved()) {
            namespace.resolve();
            return new DropResult(Fuzzy.MAYBE, "Checking namespace permissions...");
        }
        NamespaceDetails targetNamespace = (NamespaceDetails)namespace.getReferent();
        if(!targetNamespace.hasPermission(NamespaceDetails.modify)) {
            return new DropResult(Fuzzy.NO, "You don't have permission to modify target namespace");
        }
        NamespaceListing list = targetNamespace.getListing(true);
        NamespaceList nsList = (NamespaceList)list.getReferent();
        // A null referent means the target's child listing is not loaded yet, so it is requested
        // and the answer stays MAYBE.
        if(nsList==null) {
            list.resolve();
            return new DropResult(Fuzzy.MAYBE, "Checking if namespace exists...");
        }
        if(namespaceExists(move, nsList)) {
            return new DropResult(Fuzzy.NO, String.format("The namespace '%s' already exists in this namespace.", moveDetails.getName()));
        }
        if(move.isRootPath()) {
            return new DropResult(Fuzzy.NO, "Root namespace cannot be moved");
        }
        if(namespace.equals(move)) {
            return new DropResult(Fuzzy.NO, "Cannot move into self");
        }
        if(namespace.isChildOf(move)) {
            return new DropResult(Fuzzy.NO, "Cannot move into same parent.");
        }
        if(namespace.isDescendantOf(move)) {
            return new DropResult(Fuzzy.NO, "Cannot move parent into sub-namespace");
        }

        return new DropResult(Fuzzy.YES, "Move to " + namespace.getName2());

    }

    /**
     * Puts a provisional heading and the reference name or numeric id on the drag view. Once the
     * asset is resolved, these are replaced by "Asset:" and its path.
     */
    public DropResult checkAssetMove(Asset2 move) {
        TreeDragView dragView = (TreeDragView)view.getView();
        DragEventHelper helper = DragEventHelper.get();
        // With three dragged items the heading reads "+2 other item(s)".
        if(helper.hasMultiple()) {
            dragView.setHeading("+" + (((Collection)helper.getItems()).size() - 1) + " other item(s)");
        } else {
            dragView.setHeading("Asset:");
        }
        dragView.setHeading(helper.getLabel());
        if(move instanceof AssetReference2) {
            dragView.setDetail(move.getName2());
        } else {
            dragView.setDetail(String.valueOf(move.getId2()));
        }
        Asset asset = (Asset)move.getReferent();
        if(asset==null) {
            move.resolve();
            return new DropResult(Fuzzy.MAYBE, "Checking asset access permissions.");
        }
        dragView.setHeading("Asset:");
        dragView.setDetail(asset.getPath());

        // The asset's own permission and namespace are checked before the target is resolved, so
        // these refusals do not wait on the target.
        if (!asset.hasPermission(Asset.MODIFY)) {
            return new DropResult(Fuzzy.NO, "Unable to modify this asset. Permission denied.");
        }
        if(!asset.hasNamespace()) {
            return new DropResult(Fuzzy.NO,
                    "Level zero root collection assets and their members cannot be moved to a namespace.");
        }
        NamespaceDetails ndetails = (NamespaceDetails)namespace.getReferent();
        if(ndetails==null) {
            namespace.resolve();
            return new DropResult(Fuzzy.MAYBE, "Checking namespace access permissions");
        }
        if(!ndetails.hasPermission(NamespaceDetails.modify)) {
            return new DropResult(Fuzzy.NO, "Unable to move assets to this namespace. Permission denied.");
        }
        // Compares getName2 of the asset's current namespace with the target's, so an asset
        // already in the target is refused. nsName stays empty when getNamespace() is null.
        String nsName = "";
        if(asset.getNamespace()!=null) {
            nsName = asset.getNamespace().getName2();
        }
        if(nsName.equals(namespace.getName2())){
            return new DropResult(Fuzzy.NO,
                    String.format("The asset '%s' already exists in this namespace.",asset.getName()));
        }
        return new DropResult(true, "Move to namespace: " + namespace.getName2());
    }

    /**
     * Any file needs canCreateAssets on the target. A directory also needs canCreate, e.g. a
     * folder dropped where canCreate is false gets the sub-namespace message.
     */
    public DropResult checkFileImport(File file) {
        NamespaceDetails ndetails = (NamespaceDetails)namespace.getReferent();
        if (ndetails == null) {
            namespace.resolve();
            return new DropResult(Fuzzy.MAYBE, "Checking namespace access permissions...");
        }
        if (!ndetails.canCreateAssets()) {
            return new DropResult(false,
                    "No permission to import file(s) into namespace: " + namespace.getName2());
        }
        else if (file.isDirectory() && !ndetails.canCreate()) {
            return new DropResult(false, "No permission to create sub-namespaces while "
                    + "importing directories into namespace: " + namespace.getName2());
        }
        return new DropResult(true, "Import file(s) into namespace: " + namespace.getName2());
    }

    /**
     * Points eventHelper at the target first, then at the dragged namespace or asset. Namespace
     * and asset moves first need their move service to be available. Query results and metadata
     * namespaces are accepted without further checks, and any other type is rejected.
     */
    @Override
    public DropResult canDrop(Object o) {
        eventHelper.set(namespace);
        if(o instanceof NamespaceRef) {
            eventHelper.set((NamespaceRef)o);
            //  NAMESPACE MOVE MESSAGES
            if(!NamespaceServices.moveNamespace.isAvailable()) {
                return new DropResult(Fuzzy.NO, "Permission denied to move namespace.");
            }
            return checkNamespaceMove((NamespaceRef)o);
        }
        if(o instanceof Asset2) {
            eventHelper.set((Asset2)o);
            if (!AssetServices.assetMove.isAvailable()) {
                return new DropResult(Fuzzy.NO, "Permission denied to move assets.");
            }
            return checkAssetMove((Asset2) o);
        }
        if(o instanceof NamedId) {
            return new DropResult(true, "Move results to namespace: " + namespace.getName2());
        }
        if(o instanceof File) {
            TreeDragView dragView = (TreeDragView)view.getView();
            DragEventHelper helper = DragEventHelper.get();
            // The heading only changes when the helper reports several items; a list of one then
            // shows "File:".
            if(helper.hasMultiple()) {
                List list = (List)helper.getItems();
                if (list.size() > 1) {
                    dragView.setHeading("+" + (list.size() - 1) + " other item(s)");
                } else {
                    dragView.setHeading("File:");
                }
            }
            File file = (File)o;
            dragView.setDetail(file.getAbsolutePath());
            return checkFileImport(file);
        }
        if(o instanceof MetadataDocumentRef) {
            MetadataDocumentRef dr = (MetadataDocumentRef)o;
            MetadataDocument doc = (MetadataDocument)dr.getReferent();
            // Unresolved documents start resolution and answer MAYBE. A document with no type, or
            // with a type users cannot create, is refused.
            if(doc==null) {
                dr.resolve();
                return new DropResult(Fuzzy.MAYBE, "Checking document permissions");
            }
            if(doc.getType()==null) {
                return new DropResult(Fuzzy.NO, "Metadata being edited cannot be used");
            }
            if(!doc.getType().userCanCreate()) {
                return new DropResult(Fuzzy.NO,
                        "This metadata cannot be used to create assets.<br/>" +
                        "It is a type that is automatically generated by: " + doc.getType());
            }
            return new DropResult(true, "Create an asset with this metadata in namespace " + namespace.getName2());

        }
        if(o instanceof MetadataNamespace) {
            return new DropResult(true, "Create an asset with all the metadata in this namespace " + namespace.getName2());
        }

        return DropResult.REJECT;
    }

    /**
     * Checks whether a namespace with the last path segment of the given namespace
     * already exists in nsList under the target namespace.
     */
    private boolean namespaceExists(NamespaceRef ns, NamespaceList nsList){
        // Builds the target path plus the moved path's last segment with its slash, e.g. moving
        // /a/b into /x tests /x/b.
        String pathString = ns.getPath();
        String parentNsPath = namespace.getPath();
        int lastIndex = pathString.lastIndexOf("/");
        if(lastIndex >= 0){
            pathString = pathString.substring(lastIndex);
        }
        NamespaceRef testRef = new NamespaceRef(parentNsPath + pathString);
        // An empty listing cannot clash, so it returns false without a lookup.
        if(CollectionUtil2.isEmpty(nsList.getNamespaces())) {
            return false;
        }
        return nsList.contains(testRef);
    }

}
