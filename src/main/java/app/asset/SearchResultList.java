package app.asset;

import java.util.ArrayList;
import java.util.List;

/**
 * Organize a list of saved searches by template.
 * 
 */
public class SearchResultList {
    private List searches;

    public SearchResultList() {

    }

    /**
     * Add a saved search handler to the list.
     * 
     * @param search
     *            The saved search
     */
    public void addSearch(SavedSearch search) {
        // The list is created on first add, so getSearches returns null for an empty result;
        // duplicates are kept.
        if (searches == null) {
            searches = new ArrayList();
        }
        searches.add(search);
    }

    /**
     * @return the searches
     */
    public List getSearches() {
        return searches;
    }

}
