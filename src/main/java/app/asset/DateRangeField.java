package app.asset;

import arc.mf.widgets.search.Operator;

/**
 * A date field against a number of days back from today: AFTER selects the dates within the last
 * days, BEFORE the dates before them. A value that is not a whole number adds no condition.
 */
public class DateRangeField extends ValueCriterion {

    private final Operator operator;

    public DateRangeField(FieldNode node, Operator operator) {
        super(node);
        this.operator = operator;
    }

    @Override
    protected String queryOperator() {
        return operator.queryOperator();
    }

    /**
     * For example, 7 gives 'today-7day'.
     */
    @Override
    protected String queryValue() {
        return "'today-" + getValue() + "day'";
    }

    @Override
    public boolean hasValue() {
        return super.hasValue() && getValue().matches("\\d+");
    }

    @Override
    public String describe() {
        return (operator == Operator.AFTER ? "within the last" : "before the last") + " (days)";
    }
}
