/*
 * Reports an action on a namespace and decides whether a subscription filter wants it. The event
 * is registered under type "namespace", with the namespace name as its event id. One constructor
 * records an asset as data, the other a second namespace as target; the field the caller did not
 * pass stays null. Matching needs the same type, then compares the event's namespace with the
 * filter's, by exact name or, for recursive filters, by path relationship.
 */
package arc.mf.model.asset.namespace.events;

import app.asset.Asset2;
import app.asset.Event;
import app.asset.EventFilter;
import app.asset.NamespacePaths;
import app.asset.NamespaceRef;
import app.asset.XmlElement;

public class NamespaceEvent extends Event {

	private NamespaceEvent.Action action;

	private NamespaceRef namespace;

	private NamespaceRef target;

	private Asset2 data;

	private XmlElement config;

	public NamespaceEvent(XmlElement config, NamespaceRef namespace, Asset2 data, NamespaceEvent.Action action) {
		super("namespace", namespace.getName2());
		this.config = config;
		this.namespace = namespace;
		this.data = data;
		this.action = action;
	}

	public NamespaceEvent(XmlElement config, NamespaceRef namespace, NamespaceRef target, NamespaceEvent.Action action) {
		super("namespace", namespace.getName2());
		this.config = config;
		this.namespace = namespace;
		this.target = target;
		this.action = action;
	}

	public XmlElement getConfig() {
		return config;
	}

	public NamespaceEvent.Action getAction() {
		return action;
	}

	public NamespaceRef getNamespace() {
		return namespace;
	}

	public NamespaceRef getTarget() {
		return target;
	}

	public Asset2 getData() {
		return data;
	}

	@Override
	public boolean matches(EventFilter filter) {
		if (filter == null) {
			return false;
		}
		if (!getType().equals(filter.getType())) {
			return false;
		}
		if (filter.isRecursive()) {
			switch (action) {
			case ROOT_COLLECTION_CREATE:
			case ROOT_COLLECTION_DESTROY:
			case ROOT_COLLECTION_UNDESTROY:
			case ROOT_COLLECTION_ADD:
			case ROOT_COLLECTION_REMOVE:
			case CREATE:
			case DESTROY:
				// Action on the same level, thus check the id.
				if (!getId().equals(filter.getId())) {
					return false;
				}
				break;
			// Renames call the path test with the event's namespace as first argument, the reverse
			// order of the default branch.
			case RENAME:
				if (!NamespacePaths.isSameOrDescendant(getId(), filter.getId())) {
					return false;
				}
				break;
			// The remaining actions, MODIFY and MEMBERS, call the same path test with the filter's
			// namespace as first argument.
			default:
				if (!NamespacePaths.isSameOrDescendant(filter.getId(), getId())) {
					return false;
				}
				break;
			}
		} else {
			// Without recursion, every action needs the exact name.
			if (!getId().equals(filter.getId())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return action  + ": " + namespace + ", " + target;
	}

	/**
	 * What happened to the namespace; the server's action name in upper case.
	 */
	public enum Action {
		CREATE, DESTROY, MODIFY, RENAME, MEMBERS, ROOT_COLLECTION_CREATE, ROOT_COLLECTION_DESTROY,
		ROOT_COLLECTION_UNDESTROY, ROOT_COLLECTION_ADD, ROOT_COLLECTION_REMOVE
	}

}
