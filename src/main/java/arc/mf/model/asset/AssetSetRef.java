/*
 * Paged reference to the results of the asset.query service for a QueryCriteria, with an
 * AssetSetOperations filter supplying the argument name, extra request fields and asset parsing.
 * write builds each page request from the where clause, sort order, count flag, start index and
 * page size. start and stop run the paged base class and then cancel any outstanding fetch or
 * count request, with suspendDepth keeping releaseRequests from acting while those base calls run.
 * Fetches give an empty result when the filter is not read-only.
 */
package arc.mf.model.asset;

import app.asset.Asset2;
import app.asset.AssetSetOperations;
import app.asset.AssetSetRefAction;
import app.asset.CancelableTask;
import app.asset.Dialogs;
import app.asset.PagedServiceRef;
import app.asset.FetchHandler;
import app.asset.QueryCriteria;
import app.asset.SortOrder;
import app.asset.SortableQuery;
import app.asset.StringUtil;
import app.asset.XmlWriter;
import app.asset.ErrorLog;
import app.asset.XmlElement;
import app.asset.ServiceRequest;

public class AssetSetRef extends PagedServiceRef {

	private AssetSetOperations filter;
	private QueryCriteria parent;
	private CancelableTask pendingRequest;
	private ServiceRequest countRequest;
	private int suspendDepth;
	private int pageSize;

	public AssetSetRef(QueryCriteria query, AssetSetOperations filter) {
		super();

		this.parent = query;
		this.filter = filter;
		this.pageSize = 100;

		this.countRequest = null;
		this.pendingRequest = null;
		this.suspendDepth = 0;

		// Listen for changes to the query.
		if(query != null) {
			query.update(new AssetSetRefAction(this));
		}
	}

	@Override
	public String getServiceName() {

		return "asset.query";
	}

	@Override
	public String[] getArguments() {

		return new String[]{filter.getName()};
	}

	@Override
	public void start() {
		doStart(true);
	}

	//  The flag controls whether pending server requests are released
	//  afterwards.
	public void doStart(boolean stopServerRefs) {
		// The counter is raised around super.start so a releaseRequests reached during it returns
		// early; finally keeps it balanced if start throws.
		suspendDepth++;
		try {
			super.start();
		} finally {
			suspendDepth--;
		}
		if(stopServerRefs) {
			releaseRequests();
		}
	}

	@Override
	public void stop() {

		doStop(true);
	}

	public void doStop(boolean stopServerRefs) {

		//  While the super.stop operation is going on, prevent the requests from being released
		suspendDepth++;
		try {
			super.stop();
		} finally {
			suspendDepth--;
		}

		if(stopServerRefs){
			releaseRequests();
		}
	}

	private void releaseRequests(){

		//  Safety net to prevent this operation from being performed
		//   during another op
		if(suspendDepth > 0) {
			return;
		}

		// This release the fetch request, if there is one.
		if(pendingRequest != null) {
			pendingRequest.cancelTask();
			pendingRequest = null;
		}

		if(countRequest != null) {
			try {
				// A failing cancel is logged and the field is still cleared, so later releases are
				// not blocked.
				countRequest.cancel();
			} catch(Throwable t) {
				ErrorLog.log("Cancelling a count request", t);
			}
			countRequest = null;
		}
	}

	@Override
	public void fetch(long offset, long count, FetchHandler callback) {

		// Such filters never reach the server: the callback gets null, and any error it throws is
		// shown in a dialog.
		if(!filter.isReadOnly()) {

			// Return an empty response.

			try {
				callback.handle(null);
			} catch(Throwable t) {
				Dialogs.showError(t);
			}
			return;
		}

		super.fetch(offset, count, callback);
	}

	@Override
	public void write(XmlWriter w, long index, int size, boolean count) {

		// idx is 1-based, so index 0 gives 1; with a parent it is offset by the asset id, e.g. id
		// 50 and index 10 give 61.
		long start = index+1;

		if(parent != null) {

			writeWhere(w);

			start = parent.getAssetId() + index + 1;

			if(parent instanceof SortableQuery) {

				SortOrder sort = ((SortableQuery)parent).getSortOrder();
				if(sort != null) {
					sort.write(w);
				}
			}
		}

		if(count == true) {
			w.addBoolean("count", true);
		}

		w.add("idx", start);
		w.add("size", size);

		this.filter.apply(this, w, false);
	}

	protected void writeWhere(XmlWriter w) {

		if(parent == null) {
			return;
		}

		String namespace = parent.getNamespaceFilter();
		Long collection = parent.getCollectionId();

		// A changed query sends namespace or collection, namespace taking precedence, plus a
		// separate where; an unchanged one folds them into one where string.
		if(parent.isChanged() == true) {

			if(namespace != null) {
				w.add("namespace", namespace);
			} else if(collection != null) {
				w.add("collection", collection);
			}

			String where = parent.getWhere(true);
			if(where != null) {
				w.add("where", where);
			}
		} else {

			String where = null;

			if(namespace != null) {
				where = "namespace='" + StringUtil.escape(namespace) + "'";
			} else if(collection != null) {
				where = "asset in static collection " + collection;
			}

			// Example: collection 7 and extended where x give "asset in static collection 7 and
			// (x)".
			String extendedWhere = parent.getWhere(true);
			if(extendedWhere!=null){
				where = (where == null) ? extendedWhere : where+" and ("+extendedWhere+")";
			}

			// With no namespace, collection or extended where, the value passed here is null.
			w.add("where", where);
		}
	}

	@Override
	protected Asset2 parse(XmlElement node) {

		return filter.parseAsset(node);
	}

	@Override
	public boolean isPageable() {

		return true;
	}

	@Override
	public int getPageSize() {

		return this.pageSize;
	}
}
