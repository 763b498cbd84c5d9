package app.asset;

/**
 * Source of asset query criteria: a namespace or collection scope, extra where text, and which
 * text fields a search covers.
 */
public interface QueryCriteria extends QuerySource {

    /**
     * Return the namespace for any filtering that should occur.
     * May be null to perform no filtering on namespace.
     */
    public String getNamespaceFilter();


    /**
     * Return the collection identifier for any filtering that should occur.
     * May be null to perform no filtering on collection.
     */
    public Long getCollectionId();


    /**
     * Return an impl for any addition criteria, not including namespace or collection.
     * When includeText is false, only non-text criteria is required.
     */
    public String getWhere(boolean includeText);


    public boolean isSearchMetadata();

    public boolean isSearchName();

    public boolean isSearchNotes();

    public boolean isSearchDescription();

    public boolean isSearchContent();

    public boolean isSearchAttributes();
}
