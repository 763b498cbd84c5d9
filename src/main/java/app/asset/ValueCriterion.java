package app.asset;

/**
 * A criterion on a value that the user enters or picks, written as xpath(<name>) <operator>
 * <value>. With no value it adds no condition.
 */
public abstract class ValueCriterion extends SearchCriterion {

    private String value;

    protected ValueCriterion(FieldNode node) {
        super(node);
    }

    /**
     * The operator as the query writes it.
     */
    protected abstract String queryOperator();

    /**
     * What the field's label says after the field's name.
     */
    public abstract String describe();

    /**
     * The value as the query writes it.
     */
    protected String queryValue() {
        return quoteValue(value, null);
    }

    @Override
    public String toQueryString() {
        if (!hasValue()) {
            return null;
        }
        return "xpath(" + getName() + ") " + queryOperator() + " " + queryValue();
    }

    @Override
    public boolean hasValue() {
        return !StringUtil.isEmpty(value);
    }

    @Override
    public String getValue() {
        return value;
    }

    /**
     * Takes the value, trimmed, without announcing it; blank leaves no value.
     */
    public void setValue(Object o) {
        value = o == null ? null : o.toString().trim();
    }

    /**
     * Takes the text as the value and notifies the filter and listeners.
     */
    public void setText(String text) {
        setValue(text);
        notifyChanged();
    }
}
