package app.asset;

import java.util.Objects;

/**
 * Fetch a saved search model from a template.
 * 
 */
public class SavedSearch extends ServiceRequest {
    /**
     * Identity of a saved search: equals, hashCode and SearchCache keys all use only this id.
     */
    private long id;
    private String fallbackName;
    private String label;
    private String description;

    /**
     * @param name
     *            The name, to use if we have no label
     * @param label
     *            The label for the search
     * @param description
     *            The descriptive text for the search.
     * @param id
     *            The template ID
     */
    public SavedSearch(String name, String label, String description, long id) {
        this.id = id;
        this.fallbackName = name;
        this.label = label;
        this.description = description;
    }

    /**
     * Get the descriptor.
     */
    @Override
    protected void writeParameters(XmlWriter w) {
        // The template id is the only argument the merge service receives.
        w.add("id", id);
    }

    /**
     * Get the service name: the XML template merge service.
     */
    @Override
    protected String getServiceName() {
        return "asset.doc.xml.template.merge";
    }

    /**
     * Parse out the search object.
     * 
     * @param node
     *            XML data
     */
    protected SearchDefinitions parseSearch(XmlElement node) {
        return new SearchDefinitions(node);
    }

    /**
     * @return the type name for the service request
     */
    @Override
    public String getTypeName() {
        return "Search";
    }

    /**
     * @return the uid for the service request
     */
    @Override
    public String getKey() {
        return String.valueOf(id);
    }

    /**
     * @return the display name for the application.
     */
    public String getDisplayName() {
        // Falls back only on null; an empty label is still returned as is.
        if (label == null)
            return fallbackName;

        return label;
    }

    /**
     * @return the application's label
     */
    @Override
    public String toString() {
        return getDisplayName();
    }

    /**
     * @see java.lang.Object#hashCode()
     */
    @Override
    public int hashCode() {
        // Must stay consistent with equals, which compares id alone; label and description
        // differences are ignored.
        return Objects.hash(id);
    }

    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object obj) {
        if (this == obj)
            return true;
        if (!(obj instanceof SavedSearch))
            return false;
        SavedSearch other = (SavedSearch) obj;
        return id == other.id;
    }

    /**
     * @return The template ID
     */
    public long getId() {
        return id;
    }

    @Override
    protected Object parseResult(XmlElement w) {
        // Wraps the whole reply; a null reply yields definitions with null searches.
        return parseSearch(w);
    }

}
