package app.asset;

/**
 * A generic condition for a search.
 * 
 */
public interface Condition {

    public SchemaNode getElement();

    public String getOperator();

    public String getLabel();

    public String getInformation();

    /**
     * The value is mutable, unlike the definition fields read by the getters.
     */
    public void setValue(Object value);

    public Object getValue();
}
