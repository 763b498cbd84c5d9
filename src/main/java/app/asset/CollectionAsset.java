/*
 * Tree node for an asset collection. It lists members with asset.collection.list, turns each
 * returned XML element into a CollectionItem, and wraps the items as child nodes. Each node keeps
 * a slash-joined path of asset ids from the node without a parent downward. Asset events are acted
 * on only when they are not older than the node's timestamp. The work is then handed to helper
 * callbacks that resolve or fetch assets asynchronously and report to a TreeListener.
 */
package app.asset;

import arc.mf.client.util.Fuzzy;
import arc.mf.model.asset.events.AssetEvent;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CollectionAsset extends ItemNode {

    public static final Icon OPEN_ICON = new ImageIcon("/resources/apps/finder/collection-asset-folder-open.gif", 20, 20);
    public static final Icon CLOSED_ICON = new ImageIcon("/resources/apps/finder/collection-asset-folder.gif", 20, 20);

    private String path;
	
	/**
	 * Form for a node with no parent. The negated item visibility becomes the access argument, and
	 * the item's fuzzy value becomes the visible argument.
	 */
	public CollectionAsset(CollectionItem asset, boolean readOnly, ItemCallback callback) {

	    this(null, asset, readOnly, asset.getFuzzyVisible().negative(), asset.getFuzzy(), callback);
	}

	/**
	 * Takes read-only from the parent, so parent must not be null in this form.
	 */
	public CollectionAsset(ItemNode parent, CollectionItem asset, ItemCallback callback) {

        this(parent, asset, parent.isReadOnly(), callback);
    }

	public CollectionAsset(ItemNode parent, CollectionItem asset, boolean readOnly, ItemCallback callback) {

        this(parent, asset, readOnly, asset.getFuzzyVisible().negative(), asset.getFuzzy(), callback);
    }
	
    public CollectionAsset(ItemNode parent, CollectionItem asset, boolean readOnly, Fuzzy access, Fuzzy visible, ItemCallback callback) {

    	super(parent, asset, readOnly, access, visible, callback);

    	// Example: a parent with path 10 and an asset with id 42 give 10/42, and a node without a
    	// parent gets just 42.
    	if (parent != null) {
    		this.path = parent.getPath() + "/" + asset.getAssetId();
    	}
    	else {
    		this.path = String.valueOf(asset.getAssetId());
    	}
    }

    public CollectionItem getAsset() {

        return (CollectionItem) getEntry();
    }

    /**
     * Two nodes are equal when their entries are equal, whatever their parent or path.
     */
    @Override
    public boolean equals(Object obj) {

        if (obj instanceof CollectionAsset) {
            CollectionAsset ca = (CollectionAsset) obj;

            return this.getEntry().equals(ca.getEntry());
            
        }
        else {
            return false;
        }
    }
    
    /**
     * Refreshes the node before fetching. CollectionListCallback then cuts out the start to end
     * slice and wraps each item as a child.
     */
    @Override
    public void list(final long start, final long end, final ListConsumer callback) {

    	this.refresh();
    	
    	fetchPage(start, end, new CollectionListCallback(this, callback, start, end));
    }

    @Override
    public String getTypeName() {

        return "asset:collection";
    }

    @Override
    public Icon getOpenIcon() {

        return CLOSED_ICON;
    }

    @Override
    public Icon getClosedIcon() {

        return OPEN_ICON;
    }

    @Override
    public String getPath() {

        return this.path;
    }

    protected CollectionItem parseAsset(XmlElement e) {

        ServiceRoute serviceRoute = null;
        String proute = e.selectText("@proute");

        if (proute != null) {
            serviceRoute = new ServiceRoute(proute);
        }

        String name = e.selectText("@name");

        return new CollectionItem(serviceRoute, joinPath(this.getAsset().getPath(), name),
        		e.getBooleanOrDefault("@leaf", false) ? Fuzzy.YES : Fuzzy.NO,
        		e.getBooleanOrDefault("@acl", false) ? Fuzzy.YES : Fuzzy.NO,
        		e.getBooleanOrDefault("@unique-name-index", false) ? Fuzzy.YES : Fuzzy.NO,
        		e.selectValues("app-setting"),
        		e.getBooleanOrDefault("restricted-visibility", false), 
        		e.getLongAt("@id"));
    }

    @Override
    protected String[] getServices() {

        return new String[] { "collection/collection" };
    }

    /**
     * The paging arguments are ignored and every member is requested at once with size
     * Integer.MAX_VALUE. CollectionListCallback then slices the page locally.
     */
    @Override
    protected void addListArgs(XmlWriter w, long start, int size, boolean count) {

        w.add("id", this.getAsset().getAssetId());
        w.addFlag("app-settings", true);
        w.addFlag("unique-name-index-only", true);
        w.add("size", Integer.MAX_VALUE);
    }

    @Override
    protected String getListService() {

        return "asset.collection.list";
    }

    /**
     * When a is the root path, b is returned unchanged; otherwise a/b and x give a/b/x.
     */
    private static String joinPath(String a, String b) {

        if (NamespaceDetails.isRootPath(a)) {
            return b;
        }
        else {
            return a + "/" + b;
        }
    }

	@Override
	public void onEvent(ModelEvent event, TreeListener events) {

		// Every event is expected to be an AssetEvent, and any other type fails this cast with
		// ClassCastException.
		AssetEvent assetEvent = (AssetEvent) event;
		
		AssetEvent.Action action = assetEvent.getAction();
		
		// Create, undestroy and collection-add events add a child, and destroy and
		// collection-remove events remove one. Rename and modify events refetch an asset. MEMBERS
		// only refreshes the node, and other actions are ignored.
		switch (action) {
		
		case CREATE:
		case UNDESTROY:
		case COLLECTION_ADD:
			onCreate(assetEvent, events);
			break;
			
		case DESTROY:
		case COLLECTION_REMOVE:
			onDestroy(assetEvent, events);
			break;
			
		case RENAME:
			onRename(assetEvent, events);
			break;
			
		case MODIFY:
			onModify(assetEvent, events);
			break;
			
		case MEMBERS:
			events.nodeRefreshed(this);
			break;
			
		default:
			break;
		}
	}

	private void onCreate(AssetEvent assetEvent, TreeListener events) {

		long timestamp = assetEvent.getTimestamp();
		// <= lets an event with the node's current timestamp through but drops older ones.
		// Example: with the node at 100, an event at 99 is skipped and one at 100 is handled.
		if (this.getTimestamp() <= timestamp) {
			this.setTimestamp(timestamp);
			
			// The event asset and its target are resolved together. CollectionCreateHandler reads
			// them back by index 0 and 1, so this order must be kept.
			final List termsList = new ArrayList(Arrays.asList(
					new Asset2[] { assetEvent.getAsset(),
							assetEvent.getTarget() }));
			Asset2.resolveAll(termsList, new CollectionCreateHandler(this, events), new CollectionCreateErrorHandler(this));
		}
	}

    private void onDestroy(AssetEvent assetEvent, TreeListener events) {

		long timestamp = assetEvent.getTimestamp();
		if (this.getTimestamp() <= timestamp) {
			this.setTimestamp(timestamp);
			
            Asset2 target = assetEvent.getTarget();

            // A stub child built from the target id and an empty name stands in for the removed
            // node.
            CollectionItem removeAsset = new CollectionItem(target.getId2(), "");
            events.childRemoved(this, new CollectionAsset(this, removeAsset, this.getCallback()));
            events.nodeRefreshed(this);
		}
    }

    private void onRename(AssetEvent assetEvent, TreeListener events) {

    	long timestamp = assetEvent.getTimestamp();
    	if (this.getTimestamp() <= timestamp) {
    		this.setTimestamp(timestamp);
    		
            Asset2 asset = assetEvent.getAsset();
            // The event asset is fetched asynchronously, and CollectionRenameHandler replaces this
            // node's entry with the result.
            asset.fetch(new CollectionRenameHandler(this, events), new CollectionRenameErrorHandler(this));
    	}
    }

    private void onModify(AssetEvent assetEvent, TreeListener events) {

    	long timestamp = assetEvent.getTimestamp();
    	if (this.getTimestamp() <= timestamp) {
    		this.setTimestamp(timestamp);
    				
    		CollectionItem asset = this.getAsset();
    		// The entry is invalidated before fetching, and CollectionModifyHandler then swaps in
    		// a new item and reapplies access and visibility.
    		asset.invalidate();
    		asset.fetch(new CollectionModifyHandler(this, events), new CollectionModifyErrorHandler(this));
    	}
    }

	public AccessCheck accessCheck(Operation operation) {

		 // Example: an asset with id 42 is checked as resource type asset with name 42 for the
		 // given operation.
		 return new AccessCheck("asset", String.valueOf(this.getAsset().getAssetId()), operation);
	}

	@Override
	protected Object createChild(XmlElement element) {

		return parseAsset(element);
	}

}
