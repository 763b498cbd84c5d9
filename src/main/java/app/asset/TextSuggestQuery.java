/*
 * Text suggestion request for asset.text.query.suggest. The constructor registers a reset callback
 * on the criteria. addPagingArgs then writes paging and count arguments, one type argument per
 * enabled search area, and an optional where clause. With null criteria, only paging and count
 * arguments are written.
 */
package app.asset;

public class TextSuggestQuery extends TextSearchRequest {

	private QueryCriteria criteria;
	private long maxCount;
	private long maxEach;

	public TextSuggestQuery(QueryCriteria criteria) {

		this.criteria = criteria;
		if (this.criteria != null) {
			this.criteria.update(new SuggestCallback(this));
		}
		// Both limits start unbounded at Long.MAX_VALUE.
		maxCount = Long.MAX_VALUE;
		maxEach = Long.MAX_VALUE;
	}

	public void setMaxCount(long n) {

		this.maxCount = n;
		// A positive maximum turns counting on, and zero or a negative value turns it off.
		if (n > 0) {
			super.setCounting(true);
		}
		else {
			super.setCounting(false);
		}
	}

	public void setMaxEach(long n) {

		this.maxEach = n;
	}

	@Override
	protected void addPagingArgs(XmlWriter w, long start, int size, boolean count) {

		// Base paging is written with counting off, so the count element here is the only one and
		// carries each, max and max-each.
		super.addPagingArgs(w, start, size, false);
		if (count) {
			w.add("count", new String[] { "each", String.valueOf(true), 
					"max", String.valueOf(this.maxCount), "max-each", String.valueOf(this.maxEach) }, count);
		}

		// Each enabled search area adds its own type argument, so several may appear in one
		// request.
		if (this.criteria != null) {
			if (this.criteria.isSearchAttributes()) {
				w.add("type", "atext");
			}

			if (this.criteria.isSearchContent()) {
				w.add("type", "ctext");
			}

			if (this.criteria.isSearchDescription()) {
				w.add("type", "dtext");
			}

			if (this.criteria.isSearchMetadata()) {
				w.add("type", "mtext");
			}

			if (this.criteria.isSearchNotes()) {
				w.add("type", "ntext");
			}

			if (this.criteria.isSearchName()) {
				w.add("type", "name");
			}

			String where = this.criteria.getWhere(false);

			// The where argument is left out when the criteria give no clause.
			if (where != null) {
				w.add("where", where);
			}
		}
 	}
	
	@Override
	protected String getServiceName() {

		return "asset.text.query.suggest";
	}
}
