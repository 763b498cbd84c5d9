package app.asset;

import arc.mf.model.asset.search.TextSearchConfiguration;

import java.util.List;

/**
 * Parse and remember the full set of saved search definitons.
 * 
 */
public class SearchDefinitions {
    private List searches;
    private TextSearchConfiguration textSearch;

    /**
     * Parse, if we have anything to parse.
     * 
     * @param node
     *            The data
     */
    public SearchDefinitions(XmlElement node) {
        // A null node leaves searches and textSearch null, so getSearches returns null.
        if (node == null)
            return;

        searches = node.selectFiltered("searches/search", new ConditionParser(this));

        // The text-search block is optional; without it textSearch stays null.
        XmlElement ts = node.findNode("searches/text-search");
        if (ts != null) {
            textSearch = new TextSearchConfiguration(ts);
        }
    }

    /**
     * @return the searches
     */
    public List getSearches() {
        return searches;
    }

}
