package app.asset;

import arc.mf.widgets.search.Operator;

/**
 * A date field against a number of days back from today: "within the last" (AFTER) or "before the
 * last" (BEFORE).
 */
public class DateRangeOperator implements SearchOperator {

    private final DateFieldMatcher matcher = new DateFieldMatcher();
    private final Operator operator;

    public DateRangeOperator(Operator operator) {
        this.operator = operator;
    }

    @Override
    public SearchFieldView createView(FieldNode node, Object initialValue) {
        DateRangeField field = new DateRangeField(node, operator);
        field.setValue(initialValue);
        return new ValueSearchFieldView(field);
    }

    @Override
    public DateFieldMatcher getMatcher() {
        return matcher;
    }

    @Override
    public boolean acceptsText(String text) {
        return StringUtil.containsText(text, operator == Operator.AFTER ? "within the last" : "before the last", false);
    }
}
