package arc.mf.widgets.search;

import app.asset.SearchCriterion;
import app.asset.SearchFilterListener;
import app.asset.StringUtil;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Criteria are joined with "and"; addField makes each criterion belong to at most one filter.
 */
public class SearchFilter {
    private List fields;
    private List listeners;
    private String text;


    public SearchFilter() {
        fields = new ArrayList();
        listeners = new ArrayList();
    }

    public List getFields() {
        return (fields);
    }

    public void addListener(SearchFilterListener listener) {
        listeners.add(listener);
    }

    /**
     * Rejects null and any criterion already owned by a filter, this one included, so no criterion
     * is added twice.
     */
    public void addField(SearchCriterion criterion) {
        if (criterion == null) {
            throw (new NullPointerException());
        }
        if (criterion.getFilter() != null) {
            throw (new IllegalArgumentException("field already has a parent"));
        }

        fields.add(criterion);
        criterion.setFilter(this);
    }

    /**
     * Every other field is reset before listeners run, so listeners always see the filter after
     * that reset.
     */
    public void fieldChanged(SearchCriterion changedField) {
        // iterate over the list resetting
        Iterator iter = getFields().iterator();
        while (iter.hasNext()) {
            SearchCriterion criterion = (SearchCriterion) iter.next();
            if (criterion != changedField) {
                criterion.reset();
            }
        }

        iter = listeners.iterator();
        while (iter.hasNext()) {
            SearchFilterListener listener = (SearchFilterListener) iter.next();
            listener.filterChanged(this);
        }
    }

    // build the query for all fields
    public String getExpression() {
        return (buildExpression(null));
    }

    /*
     * Build the complete query skipping the designated field
     */
    public String buildExpression(SearchCriterion skip) {
        StringBuilder query = new StringBuilder();

        // get the next query expression
        Iterator iter = getFields().iterator();
        while (iter.hasNext()) {
            SearchCriterion current = (SearchCriterion) iter.next();
            if (current != skip) {
                // skip fields without a query
                String currentQuery = current.toQueryString();
                // Fields returning null add neither text nor separator, e.g. A, null, B gives "A
                // and B".
                if (currentQuery != null) {
                    if (query.length() > 0) {
                        query.append(" and ");
                    }
                    query.append(currentQuery);
                }
            }
        }

        // No usable field yields null, never an empty string.
        if (query.length() == 0) {
            return (null);
        }
        return (query.toString());
    }

    /*
     * Set the free text search box
     */
    public void setText(String text) {
        // Unchanged text leaves fields untouched; new text resets every field but does not notify
        // listeners.
        if (StringUtil.equal(this.text, text)) {
            return;
        }
        this.text = text;

        // change in text causes a reset of the fields
        Iterator iter = getFields().iterator();
        while (iter.hasNext()) {
            SearchCriterion field = (SearchCriterion) iter.next();
            field.reset();
        }
    }

    /*
     * Clear the search fields
     */
    public void clearFields() {
        // Removed criteria keep their filter link, so adding them to any filter later throws.
        fields.clear();
    }

    public boolean isActive() {
        if (fields == null) {
            return (false);
        }

        // is there data in at least one field?
        Iterator fieldIter = fields.iterator();
        while (fieldIter.hasNext()) {
            SearchCriterion criterion = (SearchCriterion) fieldIter.next();
            if (criterion.hasValue()) {
                return (true);
            }
        }
        return (false);
    }

    /*
     * Return the current state of the free text search box
     */
    public String getText() {
        return (text);
    }
}
