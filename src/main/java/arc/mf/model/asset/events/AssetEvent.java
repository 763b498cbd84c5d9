/*
 * Reports an action on an asset and decides whether a subscription filter wants it. The event is
 * registered under type "asset", with the asset's id as its event id. Matching needs the same
 * type. A non-recursive filter then needs the exact id. A recursive one also accepts any of the
 * related ids the event lists, except for create and destroy.
 */
package arc.mf.model.asset.events;

import app.asset.Asset2;
import app.asset.Event;
import app.asset.EventFilter;

import java.util.Iterator;
import java.util.List;
import java.util.Objects;

public class AssetEvent extends Event {

	private AssetEvent.Action action;
	private Asset2 asset;
	private Asset2 target;

	private List<Long> ids;

	public AssetEvent(Asset2 asset, Asset2 target, List<Long> ids, AssetEvent.Action action) {
		super("asset", String.valueOf(asset.getId2()));
		this.asset = asset;
		this.target = target;
		this.ids = ids;
		this.action = action;
	}

	public AssetEvent.Action getAction() {
		return action;
	}

	public Asset2 getAsset() {
		return asset;
	}

	public Asset2 getTarget() {
		return target;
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
			case CREATE:
			case DESTROY:
				if (!getId().equals(filter.getId())) {
					return false;
				}
				break;
			default:
				// For example, event id "7" with ids [12, 40] matches a recursive filter on "40",
				// since each listed id is compared as its decimal string.
				boolean matched = getId().equals(filter.getId());
				if (matched == false && ids != null) {
					// Also match any of the listed asset ids.
					Iterator<Long> iterator = ids.iterator();
					while (iterator.hasNext()) {
						Long id = iterator.next();
						if (Objects.equals(String.valueOf(id), filter.getId())) {
							matched = true;
							break;
						}
					}
				}
				if (!matched) {
					return false;
				}
				break;
			}
		} else {
			if (!getId().equals(filter.getId())) {
				return false;
			}
		}
		return true;
	}

	@Override
	public String toString() {
		return action + ": " + asset;
	}

	/**
	 * What happened to the asset; the server's action name in upper case.
	 */
	public enum Action {
		CREATE, DESTROY, UNDESTROY, MODIFY, RENAME, MEMBERS, COLLECTION_ADD, COLLECTION_REMOVE
	}
}
