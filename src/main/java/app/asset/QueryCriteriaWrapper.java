/*
 * Wraps another QueryCriteria and forwards scope, search flags, listeners, change state and sort
 * order to it. It can also replace the wrapped where clause with a list of asset ids. When the id
 * set is non-empty, getWhere returns only the id conditions and ignores both the wrapped where and
 * includeText.
 */
package app.asset;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class QueryCriteriaWrapper implements QueryCriteria, SortableQuery {


	private QueryCriteria criteria;
	/**
	 * TreeSet keeps the ids sorted and free of duplicates, so the generated clause lists each id
	 * once, in ascending order.
	 */
	private Set ids;
	private List listeners;

	public QueryCriteriaWrapper(QueryCriteria criteria) {

		this.criteria = criteria;
		this.ids = new TreeSet();
		listeners = null;
	}


	@Override
	public boolean isChanged() {

		return criteria.isChanged();
	}


	@Override
	public long getAssetId() {

		return criteria.getAssetId();
	}


	@Override
	public void update(Task2 l) {

		// Listeners are registered on the wrapped criteria as well, so changes made there reach
		// them; the local list only records them.
		criteria.update(l);

		if(listeners==null)
			listeners = new ArrayList();

		listeners.add(l);
	}


	@Override
	public String getNamespaceFilter() {

		return criteria.getNamespaceFilter();
	}


	@Override
	public Long getCollectionId() {

		return criteria.getCollectionId();
	}


	@Override
	public String getWhere(boolean includeText) {

		// For example, ids {3, 9} give "id=3 or id=9", with no parentheses around the group.
		String where = buildIdWhere();

		if(where==null)
			where = criteria.getWhere(includeText);
		return where;
	}


	private String buildIdWhere() {

		if(ids.isEmpty())
			return null;

		String where = null;

		for(Iterator it=ids.iterator(); it.hasNext(); ) {

			Long id = (Long)it.next();
			if(where==null)
				where = "id="+id;
			else
				where = where + " or id="+id;
		}

		return where;
	}


	@Override
	public boolean isSearchMetadata() {

		return criteria.isSearchMetadata();
	}


	@Override
	public boolean isSearchAttributes() {

		return criteria.isSearchAttributes();
	}


	@Override
	public boolean isSearchDescription() {

		return criteria.isSearchDescription();
	}


	@Override
	public boolean isSearchContent() {

		return criteria.isSearchContent();
	}


	@Override
	public boolean isSearchNotes() {

		return criteria.isSearchNotes();
	}


	@Override
	public boolean isSearchName() {

		return criteria.isSearchName();
	}

	/**
	 * Return the sort order of the wrapped criteria, or null if it has none.
	 */
	@Override
	public SortOrder getSortOrder() {

		if(criteria instanceof SortableQuery) {

			return ((SortableQuery)criteria).getSortOrder();
		} else
			return null;
	}
}
