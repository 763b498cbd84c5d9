package app.asset;

import arc.mf.widgets.search.SearchFilter;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Base for one search field criterion. The name and type are read from the node once, at
 * construction.
 */
public abstract class SearchCriterion {
    
    private SearchFilter filter;
    private String name;
    private String type;
    private List listeners = new ArrayList ();

    public SearchCriterion (FieldNode node) {
        // A null node is rejected at once rather than failing later.
        if (node == null) {
            throw new NullPointerException ("node cannot be null");
        }

        name = node.getName();
        type = node.getType().getName();
    }

    public SearchFilter getFilter () {
        return filter;
    }

    public void setFilter (SearchFilter f) {
        filter = f;
    }
    
    public String getName() {
        return name;
    }
    
    public String getType() {
        return type;
    }
    
    /**
     * Returns a string containing the query fragment for this criterion.
     */
    public abstract String toQueryString();

    /**
     * Returns true if the field is valued. 
     */
    public abstract boolean hasValue ();

    /**
     * Returns the value for this criterion.
     */
    public abstract Object getValue();
    
    /**
     * Resets any field values.
     */
    public void reset () {
        // By default: no actions required.
    }

    /**
     * Applies any escaping necessary to the value.
     */
    protected String quoteValue (String value, String units) {
        // Only long and integer values are inserted bare. Every other type, including double and
        // float, is escaped and single-quoted. The units are not used.
        if (getType().equals("long") || getType().equals("integer")) {
            return value;
        } else {
            return "'" + StringUtil.escape(value) + "'";
        }
    }

    /**
     * The filter is told first, then the listeners in the order they were added.
     */
    protected void notifyChanged() {
        if (getFilter() != null) {
            getFilter().fieldChanged(this);
        }
        
        for (Iterator i = listeners.iterator(); i.hasNext(); ) {
            CriterionListener listener = (CriterionListener) i.next();
            listener.criterionChanged(this);
        }
    }
    
    /**
     * The same listener added twice is notified twice; there is no way to remove one.
     */
    public void addListener(CriterionListener listener) {
        listeners.add(listener);
    }
}
