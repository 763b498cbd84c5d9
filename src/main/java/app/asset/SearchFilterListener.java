package app.asset;

import arc.mf.widgets.search.SearchFilter;

/**
 * Told when a search filter changes.
 */
public interface SearchFilterListener {

    void filterChanged(SearchFilter filter);
}
