package app.asset;

/**
 * Reference to a dictionary of terms by its name, as a type description gives it.
 */
public class DictionaryRef {

    private String name;

    public DictionaryRef(XmlElement e) {
        this.name = e.getValue();
    }

    public String getName() {
        return name;
    }

    /**
     * The terms of a dictionary are held by the server, and the client loads none, so there is no
     * dictionary to give: callers that check a term against it find it unconfirmed.
     */
    public Dictionary getDictionary() {
        throw new IllegalStateException("Dictionary '" + name + "' is not loaded");
    }
}
