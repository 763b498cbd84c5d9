/*
 * Tree node for a namespace. Listing calls the asset.collection.list service and turns each
 * returned element into a NamespaceEntry or CollectionItem through createChild. PagedListCallback
 * then pages the entries, sorts them and wraps them as child nodes. Namespace events arrive
 * through onEvent and are routed to handlers that add, remove, rename or refresh children through
 * the TreeListener. Each handler compares the event timestamp with the node's own, so events older
 * than the last applied one are dropped. Resolved references are used at once; unresolved ones are
 * fetched and finished by small callback classes.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;
import arc.mf.model.asset.namespace.events.NamespaceEvent;

import java.util.Collection;

public class NamespaceNode extends ItemNode {

    public NamespaceNode(ItemNode parent, NamespaceEntry namespace, ItemCallback factory) {
        this(parent, namespace, parent.isReadOnly(), factory);
    }

    public NamespaceNode(ItemNode parent, NamespaceEntry namespace, boolean readOnly, ItemCallback factory) {
        // The menu model is the negation of the entry's leaf state, and the access state is the
        // entry's fuzzy value.
        this(parent, namespace, readOnly, namespace.getLeafState().negative(), namespace.getFuzzy(), factory);
    }

    public NamespaceNode(ItemNode parent, NamespaceEntry namespace, boolean readOnly, Fuzzy menuModel, Fuzzy accessState, ItemCallback factory) {
        super(parent, namespace, readOnly, menuModel, accessState, factory);
    }

    public NamespaceEntry getNamespace() {
        return (NamespaceEntry) getEntry();
    }

    @Override
    public boolean equals(Object object) {
        // Equality is by entry alone, so any two nodes built around equal entries compare equal,
        // regardless of parent or read-only flag.
        if (object instanceof NamespaceNode) {
            return getEntry().equals(((NamespaceNode) object).getEntry());
        }
        return false;
    }

    @Override
    public void list(long start, long nb, ListConsumer callback) {
        // Refreshes before fetching. The request asks for up to Integer.MAX_VALUE items (see
        // addListArgs), and PagedListCallback cuts out the window of nb items beginning at start.
        refresh();
        fetchPage(start, nb, new PagedListCallback(this, callback, start, nb));
    }

    @Override
    public String getTypeName() {
        return "asset:namespace";
    }

    public static final Icon FOLDER_OPEN_ICON = new ImageIcon("/resources/apps/finder/folder-open.gif", 20, 20);

    public static final Icon FOLDER_ICON = new ImageIcon("/resources/apps/finder/folder.gif", 20, 20);

    public static final Icon FOLDER_MODEL_OPEN_ICON = new ImageIcon("/resources/apps/finder/folder-model-open.gif", 20, 20);

    public static final Icon FOLDER_MODEL_ICON = new ImageIcon("/resources/apps/finder/folder-model.gif", 20, 20);

    @Override
    public Icon getClosedIcon() {
        // Root-path namespaces use the model folder icons; all others use the plain folder icons.
        if (getNamespace().isRootPath()) {
            return FOLDER_MODEL_ICON;
        }
        else {
            return FOLDER_ICON;
        }
    }

    @Override
    public Icon getOpenIcon() {
        if (getNamespace().isRootPath()) {
            return FOLDER_MODEL_OPEN_ICON;
        }
        else {
            return FOLDER_OPEN_ICON;
        }
    }

    @Override
    public String getPath() {
        return getNamespace().getPath();
    }

    @Override
    protected Named createChild(XmlElement element) {
        try {
            final String route = element.selectText("@proute");
            final String model = element.selectText("model");
            final String type = element.selectText("@type");
            if (type.equals("namespace")) {
                // Namespace child: the path is this namespace's path joined with @name, and @leaf
                // and @acl become YES or NO (NO when missing). The model is optional, the
                // app-setting values become the entry's children collection, and @id is read with
                // getLongAt, which takes no default.
                return new NamespaceEntry((route == null) ? null : new ServiceRoute(route), joinPath(getNamespace().getPath(), element.selectText("@name")), element
                        .getBooleanOrDefault("@leaf", false) ? Fuzzy.YES : Fuzzy.NO, element.getBooleanOrDefault("@acl", false) ? Fuzzy.YES : Fuzzy.NO,
                        (model != null) ? new AssetModelRef(model) : null, element.selectValues("app-setting"), element.getBooleanOrDefault("restricted-visibility", false),
                        element.getBooleanOrDefault("scheduled-events", false), element.getLongAt("@id"));

            }
            else if (type.equals("asset")) {
                // Asset child: @name falls back to "/" when missing, and @unique-name-index
                // becomes a third Fuzzy flag.
                return new CollectionItem((route == null) ? null : new ServiceRoute(route), joinPath(getNamespace().getPath(), element.getTextOrDefault("@name", "/")), element.getBooleanOrDefault("@leaf",
                        false) ? Fuzzy.YES : Fuzzy.NO, element.getBooleanOrDefault("@acl", false) ? Fuzzy.YES : Fuzzy.NO,
                        element.getBooleanOrDefault("@unique-name-index", false) ? Fuzzy.YES : Fuzzy.NO, element.selectValues("app-setting"), element.getBooleanOrDefault(
                                "restricted-visibility", false), element.getLongAt("@id"));
            }
            else {
                // Any other @type, or a failure while reading the element, is rethrown unchecked
                // through rethrow, since createChild declares no checked exceptions.
                throw new Exception("An invalid collection type was encountered.");
            }
        }
        catch (Throwable ex) {
            throw rethrow(ex);
        }
    }

    @Override
    protected String[] getServices() {
        return new String[] { "collection/collection" };
    }

    @Override
    protected void addListArgs(XmlWriter w, long start, int nb, boolean listAll) {
        // start, nb and listAll are not sent. The request sets app-settings and
        // unique-name-index-only and asks for a size of Integer.MAX_VALUE, leaving paging to
        // PagedListCallback.
        w.add("namespace", getNamespace().getPath());
        w.addBoolean("app-settings",true);
        w.addBoolean("unique-name-index-only",true);
        w.add("size",Integer.MAX_VALUE);
    }

    @Override
    protected String getListService() {
        return "asset.collection.list";
    }

    /**
     * Joins a parent path and a child name, and a root parent yields the name alone. E.g. a root
     * parent and "a" give "a", while "x/y" and "a" give "x/y/a".
     */
    private static String joinPath(String name1, String name2) {
        if (NamespaceDetails.isRootPath(name1)) {
            return name2;
        }
        else {
            return name1 + "/" + name2;
        }
    }

    @Override
    public void onEvent(ModelEvent assetEvent, TreeListener listener) {
        // The event is cast to NamespaceEvent, so other event types fail here. Root-collection
        // create, undestroy and add share one handler, and destroy and remove share another.
        // MEMBERS only asks the listener to refresh this node, and unlisted actions are ignored.
        NamespaceEvent event = (NamespaceEvent) assetEvent;
        NamespaceEvent.Action action = event.getAction();
        switch (action) {
        case ROOT_COLLECTION_CREATE:
        case ROOT_COLLECTION_UNDESTROY:
        case ROOT_COLLECTION_ADD:
            onRootCollectionAdd(event, listener);
            break;
        case ROOT_COLLECTION_DESTROY:
        case ROOT_COLLECTION_REMOVE:
            onRootCollectionRemove(event, listener);
            break;
        case CREATE:
            onCreate(event, listener);
            break;
        case DESTROY:
            onDestroy(event, listener);
            break;
        case MODIFY:
            onModify(event, listener);
            break;
        case RENAME:
            onRename(event, listener);
            break;
        case MEMBERS:
            listener.nodeRefreshed(this);
            break;
        default:
            break;
        }
    }

    private void onRootCollectionAdd(NamespaceEvent event, TreeListener listener) {
        // Events older than the node's timestamp are dropped; an equal timestamp is still applied.
        long timestamp = event.getTimestamp();
        if (getTimestamp() <= timestamp) {
            setTimestamp(timestamp);
            setAccessState(Fuzzy.YES);
            NamespaceNode parent = this;
            Asset2 ref = event.getData();
            // A resolved asset is added at once. Otherwise it is fetched: NamespaceResultHandler
            // adds it on success, and AssetNotFoundHandler treats a not-found error as handled.
            if (ref.isResolved()) {
                Asset asset = (Asset) ref.getReferent();
                CollectionItem entry = new CollectionItem(asset);
                listener.addChild(parent, new CollectionAsset(this, entry, getCallback()), -1);
            }
            else {
                ref.fetch(new NamespaceResultHandler(this, listener, parent), new AssetNotFoundHandler(this));
            }
        }
    }

    private void onRootCollectionRemove(NamespaceEvent event, TreeListener listener) {
        long timestamp = event.getTimestamp();
        if (getTimestamp() <= timestamp) {
            setTimestamp(timestamp);
            // Calls destroy on the event's namespace ref. When the response arrives,
            // RootCollectionRemoveCallback sets the access state and removes the collection child.
            NamespaceRef namespace = event.getNamespace();
            namespace.destroy(new RootCollectionRemoveCallback(this, namespace, event, listener));
        }
    }

    private void onCreate(NamespaceEvent event, TreeListener listener) {
        long timestamp = event.getTimestamp();
        if (getTimestamp() <= timestamp) {
            setTimestamp(timestamp);
            // Access state becomes the negated leaf state of the event's namespace.
            setAccessState(event.getNamespace().getLeafState().negative());
            NamespaceNode parent = this;
            NamespaceRef target = event.getTarget();
            // A resolved target becomes a child immediately. An unresolved one is fetched and
            // added by NamespaceCreatedHandler, with NamespaceNotFoundHandler treating not-found
            // as handled.
            if (target.isResolved()) {
                listener.addChild(parent, new NamespaceNode(this, new NamespaceEntry(target), isReadOnly(), Fuzzy.YES, target.getFuzzy(), getCallback()), -1);
            }
            else {
                target.fetch(new NamespaceCreatedHandler(this, listener, parent), new NamespaceNotFoundHandler(this));
            }
        }
    }

    private void onModify(NamespaceEvent event, TreeListener listener) {
        long timestamp = event.getTimestamp();
        if (getTimestamp() <= timestamp) {
            NamespaceRef namespace = event.getNamespace();
            NamespaceEntry entry = getNamespace();
            // Only an event for this very namespace is applied, and only then does the timestamp
            // advance.
            if (namespace.equals(entry)) {
                setTimestamp(timestamp);
                entry.invalidate();

                // parse namespace settings
                final XmlElement node = event.getConfig();
                final Collection settings = node.selectValues("app-setting");
                boolean restrictedVisibility = false;
                boolean scheduledEvents = false;

                // If reading either flag throws, the error is ignored and the flag stays false.
                try {
                    restrictedVisibility = node.getBooleanOrDefault("restricted-visibility", false);
                    scheduledEvents = node.getBooleanOrDefault("scheduled-events", false);
                }
                catch (Throwable ignored){
                }

                // The rebuilt entry has no model and uses the app-setting values as its children.
                // Access, visibility and schedule are reapplied from it before the listener is
                // told the node changed.
                final NamespaceEntry nd = new NamespaceEntry(namespace, null, settings, restrictedVisibility, scheduledEvents); 
                setNode(nd);
                applyAccess(nd, getCallback());
                applyVisibility(nd, getCallback());
                applySchedule(nd, getCallback());
                listener.nodeChanged(this);
            }
        }
    }

    private void onDestroy(NamespaceEvent event, TreeListener listener) {
        long timestamp = event.getTimestamp();
        if (getTimestamp() <= timestamp) {
            setTimestamp(timestamp);
            NamespaceRef namespace = event.getNamespace();
            namespace.destroy(new RootCollectionDestroyCallback(this, namespace, event, listener));
        }
    }

    private void onRename(NamespaceEvent event, TreeListener listener) {
        long timestamp = event.getTimestamp();
        if (getTimestamp() <= timestamp) {
            NamespaceRef target = event.getTarget();
            NamespaceRef namespace = event.getNamespace();
            NamespaceEntry entry = getNamespace();
            // Three cases: this node is the renamed namespace, this node is the rename target, or
            // this node lies under the renamed namespace.
            if (namespace.equals(entry)) {
                // This node was renamed: its entry is rebuilt at the target's route and path, and
                // the timestamp is left unchanged.
                setNode(new NamespaceEntry(target.getRoute(), target.getPath(), entry.getLeafState(), entry.getFuzzy(), null, entry.getChildren(), entry.isLeaf(), entry.isSearchable(), entry.getId()));
            }
            else {
                if (getNamespace().equals(target)) {
                    // This node already is the target, so only the timestamp advances.
                    setTimestamp(timestamp);
                }
                else {
                    String path = target.getPath();
                    // A descendant keeps its suffix under the new prefix and keeps its own route.
                    // E.g. renaming "a/b" to "a/c" turns "a/b/d" into "a/c/d".
                    if (NamespacePaths.isSameOrDescendant(namespace.getPath(), entry.getPath())) {
                        path += getNamespace().getPath().substring(namespace.getPath().length());
                        setNode(new NamespaceEntry(entry.getRoute(), path, entry.getLeafState(), entry.getFuzzy(), null, entry.getChildren(), entry.isLeaf(), entry.isSearchable(), entry
                                .getId()));
                        setTimestamp(timestamp);
                    }
                }
            }
        }
        // The listener is notified even when the event was stale or did not touch this node.
        listener.nodeChanged(this);
    }

    public DescriptionNode describe(DescribeOptions orderBy) {
        return new DescriptionNode("namespace", getNamespace().getPath(), orderBy);
    }

    // rethrows any exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }

}
