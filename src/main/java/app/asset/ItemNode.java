package app.asset;

import arc.gui.jfx.widget.icon.FontAwesomeIcon;
import arc.mf.client.util.Fuzzy;

import java.util.ArrayList;
import java.util.List;

import javafx.scene.Node;
import javafx.scene.effect.DropShadow;

/**
 * Base class for resource data item nodes
 *
 */
public abstract class ItemNode extends ListingBase implements AssetNode {

	
	/**
	 * Built once when the class loads and shared by every node. The add methods pass them through
	 * IconCache.get before making views.
	 */
	public static final Icon lockIcon = FontAwesomeIcon.Icon.LOCK.image(16, 16, Palette.lockColour, new DropShadow(1, 1, 0, ColourHelper.fromPalette(Palette.lockColour).darker()));
	public static final Icon eyeSlashIcon = FontAwesomeIcon.Icon.EYE_SLASH.image(16, 16, Palette.normalColour, null);
	public static final Icon clockIcon = FontAwesomeIcon.Icon.CLOCK_O.image(16, 16, Palette.normalColour, null);
	public static final Icon clockIconFaded = FontAwesomeIcon.Icon.CLOCK_O.image(16, 16, Palette.fadedColour, null);
	public static final Icon clockIconDim = FontAwesomeIcon.Icon.CLOCK_O.image(16, 16, Palette.dimColour, null);

	/** Our parent data namespace node */
	private ItemNode parent;	
	/** Read-only status flag */
	private boolean readOnly;	
	/** Access control status */
	private Fuzzy accessState;
	/** Last known time stamp held by this item */
	private long timestamp;
	/** Additional status views */
	private List nodes;
	/** Data list node listeners */
	private List listeners;
	/** The backing asset entry */
	private AssetEntry node;
	
	/** Access/Role icon */
	private Node accessNode;
	/** Visibility restriction icon */
	private Node visibilityNode;
	/** Schedule/clock icon */
	private Node scheduleNode;
	
	/** Callback for async initialization */
	private ItemCallback callback;
	
	/**
	 * The three apply calls come last so they see the fields already assigned. With a non-null
	 * callback, each call invokes it, so it runs three times here, before any subclass fields are
	 * set. The listener list is still null, so these notifications reach no one.
	 */
	protected ItemNode(ItemNode parent, AssetEntry node, boolean readOnly, Fuzzy access, Fuzzy visibility, ItemCallback callback) {
		this.parent = parent;
		this.node = node;
		this.readOnly = readOnly;
		this.accessState = access;
		this.timestamp = 0L;
		this.listeners = null;
		
		this.callback = callback;
		
		applyAccess(node, callback);
		applyVisibility(node, callback);
		applySchedule(node, callback);
	}
	
	@Override
	public ItemNode copy() {
		return parent;
	}	
	
	/**
	 * Returns the backing asset entry
	 * @return	Asset entry
	 */
	@Override
	public AssetEntry getEntry() {
		return node;
	}
	
	/**
	 * Sets the backing asset entry.
	 * @param	node	Asset entry to replace existing entry.
	 */
	protected void setNode(AssetEntry node) {
		this.node = node;
	}
	
	@Override
	public Object getItem() {
		return getEntry();
	}
	
	/**
	 * Returns the access state
	 * @return	Access state
	 */
	@Override
	public Fuzzy getAccessState() {
		return accessState;
	}
	
	/**
	 * Applies the access state of the entry.
	 * @param	node	Backing asset entry.
	 * @param	callback	Optional update callback.
	 */
	protected void applyAccess(AssetEntry node, ItemCallback callback) {
		applyAccess(node.getFuzzy(), callback);
	}
	
	/**
	 * Updates resource access.
	 * @param	access	Access flag.
	 * @param	callback	Optional update callback.
	 */
	protected void applyAccess(Fuzzy access, ItemCallback callback) {
		// Becomes true only when the icon set actually changed or a callback ran.
		boolean notify = false;
		
		if(access.yes()) {
			notify = addAccessControl();
		} else {
			notify = removeAccessControl();
		}
		
		// A non-null callback forces a notification even when no icon was added or removed.
		if(callback != null) {
			callback.accept(this);
			notify = true;
		}
		
		if(notify) {
			notifyListeners();
		}		
	}
	
	/**
	 * Adds the access control category icon.
	 * @return	True added, false already added.
	 */
	private boolean addAccessControl() {
		// A second call while the icon is shown adds nothing and returns false, so repeated
		// updates do not duplicate the view.
		if(accessNode != null) {
			return false;
		}
		Icon icon = IconCache.get(lockIcon);
		// If the cache gives no icon, nothing is shown and accessNode stays null, but true is
		// still returned, so listeners are notified and the next call tries again.
		if((icon != null)) {
			Node view = icon.getNode();
			HelpUtil.attachHelp(view, "Collection has access controls");
			addNode(view, false);
			accessNode = view;
		}
		return true;
	}
	
	/**
	 * Removes the access control category icon.
	 * @return	True removed, false no access icon existe.
	 */
	private boolean removeAccessControl() {
		// Nothing to remove if the icon was never shown; returning false avoids a needless
		// notification.
		if(accessNode == null) {
			return false;
		}
		removeNode(accessNode, false);
		accessNode = null;
		return true;
	}
	
	/**
	 * Updates resource visibility.
	 * @param	node	Backing asset entry.
	 * @param	callback	Optional update callback.
	 */
	protected void applyVisibility(AssetEntry node, ItemCallback callback) {
		applyVisibility(node.isLeaf(), callback);
	}
	
	/**
	 * Updates resource visibility.
	 * @param	hasActors	Visibility restriction flag.
	 * @param	callback	Optional update callback.
	 */
	protected void applyVisibility(boolean hasActors, ItemCallback callback) {
		boolean notify = false;
		
		if(hasActors) {
			notify = addVisibilityRestriction();
		} else {
			notify = removeVisibilityRestriction();
		}
		
		if (callback != null) {
			callback.accept(this);
			notify = true;
		}
		
		if (notify) {
			notifyListeners();
		}
	}
	
	/**
	 * Adds the restricted visibility category icon.
	 * @return	True added, false already added.
	 */
	private boolean addVisibilityRestriction() {
		// A second call while the icon is shown adds nothing and returns false.
		if (visibilityNode != null) {
			return false;
		}
		Icon icon = IconCache.get(eyeSlashIcon);
		if((icon != null)) {
			Node view = icon.getNode();
			HelpUtil.attachHelp(view, "Collection has visibility restrictions");
			addNode(view, false);
			visibilityNode = view;
		}
		return true;		
	}
	
	/**
	 * Removes the restricted visibility category icon.
	 * @return	True removed, false no restriction icon existe.
	 */
	private boolean removeVisibilityRestriction() {
		if(visibilityNode == null) {
			return false;
		}
		removeNode(visibilityNode, false);
		visibilityNode = null;
		return true;		
	}
	
	/**
	 * Updates collection schedule.
	 * @param	node	Backing asset entry.
	 * @param	callback	Optional update callback.
	 */
	protected void applySchedule(AssetEntry node, ItemCallback callback) {
		applySchedule(node.isSearchable(), callback);
	}
	
	/**
	 * Updates collection schedule.
	 * @param	hasEvents	Scheduled events flag.
	 * @param	callback	Optional update callback.
	 */
	protected void applySchedule(boolean hasEvents, ItemCallback callback) {
		boolean notify = false;
		
		if (hasEvents) {
			notify = addScheduledEvents();
		} else {
			notify = removeScheduledEvents();
		}
		
		if (callback != null) {
			callback.accept(this);
			notify = true;
		}
		
		if (notify) {
			notifyListeners();
		}
	}
	
	/**
	 * Adds the scheduled events category icon.
	 * @return	True added, false already added.
	 */
	private boolean addScheduledEvents() {
		// A second call while the icon is shown adds nothing and returns false.
		if (scheduleNode != null) {
			return false;
		}
		Node node = IconCache.get(clockIcon).getNode();
		HelpUtil.attachHelp(node, "Collection has scheduled events");
		addNode(node, false);
		scheduleNode = node;
		return true;		
	}
	
	/**
	 * Removes the scheduled events category icon.
	 * @return	True removed, false no schedule icon existe.
	 */
	private boolean removeScheduledEvents() {
		if (scheduleNode == null) {
			return false;
		}
		removeNode(scheduleNode, false);
		scheduleNode = null;
		return true;		
	}

	@Override
	public String getName() {
		return node.getName();
	}
	
	@Override
	public Object describe(DisplayContext ctx, TreeListener listener){
		return TreeHelper.build(this.getTypeName(), this, ctx, listener);
	}
	
	@Override
	public void detach(Object listener) {
		if(listener instanceof TreeListener) {
			TreeHelper.detach((TreeListener) listener);
		}
	}

	/**
	 * Returns true if the asset has been marked as read-only
	 * @return	Read-only flag
	 */
	public boolean isReadOnly() {
		return readOnly;
	}
	
	@Override
	public String toString() {
		return node.getName();
	}
	
	/**
	 * Adds the view as an additional status icon (or y'know, other view)
	 * @param	view		Additional asset status view
	 * @param	refresh		Flag to notify listeners after adding the view, refresh tree
	 */
	private void addNode(Node view, boolean refresh) {
		// The list is created lazily, so getNodes returns null until the first view is added.
		if(nodes == null) {
			nodes = new ArrayList(1);
		}
		nodes.add(view);
		if(refresh) {
			notifyListeners();
		}		
	}
	
	/**
	 * Removes the view element
	 * @param	view	Display extra view element (or y'know, other view)
	 * @param	refresh	Notify listeners, refresh tree
	 */
	private void removeNode(Node view, boolean refresh) {
		// Removing from a list that was never created does nothing.
		if(nodes == null) {
			return;
		}
		// Listeners fire only if the view was present and refresh is true. The apply methods pass
		// false and notify once themselves.
		if(nodes.remove(view)) {
			if(refresh) {
				notifyListeners();
			}
		}		
	}
	
	/**
	 * Method to broadcast tree node hint updates.
	 */
	private void notifyListeners() {
		// Entries are stored untyped, so each must be a NodeListener or the cast throws
		// ClassCastException. Listeners are called synchronously, in the order they were added.
		if(listeners != null) {
			for(Object object : listeners) {
				NodeListener listener = (NodeListener) object;
				listener.onChanged(this);
			}
		}
	}
	
	/**
	 * Returns any additional asset status display elements
	 * @return	Additional list elements
	 */
	@Override
	public List getNodes() {
		// Returns the live list or null, not a copy. Changes made by callers alter what this node
		// shows.
		return nodes;
	}
	
	@Override
	public void addListener(NodeListener listener) {
		// Created on first registration. Duplicates are not filtered, so a listener added twice is
		// notified twice.
		if(listeners == null) {
			listeners = new ArrayList();
		}
		listeners.add(listener);
	}
	
	/**
	 * Returns the underlying data value object
	 * @return	Data object
	 */
	@Override
	public DataValue getData() {
		return node.getData();
	}
	
	/**
	 * Returns the last known time stamp seen by this container.
	 * @return	Time stamp
	 */
	protected long getTimestamp() {
		return timestamp;
	}
	
	/**
	 * Sets the last known time stamp.
	 * @param	ts	Time stamp.
	 */
	protected void setTimestamp(long ts) {
		this.timestamp = ts;
	}
	
	/**
	 * Sets the current access control state.
	 * @param	state		Access state.
	 */
	protected void setAccessState(Fuzzy state) {
		this.accessState = state;
	}
	
	/**
	 * Returns the update callback.
	 * @return	Item callback
	 */
	protected ItemCallback getCallback() {
		return callback;
	}

}
