/*
 * Builds search field views for one numeric comparison: each view wraps a new field from this
 * instance's matcher, given this operator and the initial value.
 */
package app.asset;

import arc.mf.widgets.search.fields.numericcomparison.NumericComparisonOperator;

/**
 * Compares a numeric field; a saved search names the operator by its query form (">", "<=" ...).
 */
public class NumericSearchOperator implements SearchOperator {

    private final NumericFieldMatcher matcher = new NumericFieldMatcher();
    private final NumericComparisonOperator operator;

    public NumericSearchOperator(NumericComparisonOperator operator) {
        this.operator = operator;
    }

    @Override
    public SearchFieldView createView(FieldNode node, Object initialValue) {
        NumericField field = matcher.createField(node);
        // The operator is set before the view is built, since the field's query operator reads it.
        field.setOperator(operator);
        field.setValue(initialValue);
        return new ValueSearchFieldView(field);
    }

    @Override
    public NumericFieldMatcher getMatcher() {
        return matcher;
    }

    @Override
    public boolean acceptsText(String text) {
        // Surrounding whitespace is ignored, so " > " matches an operator whose query form is ">";
        // null text matches none.
        return text != null && text.trim().equals(operator.queryOperator());
    }
}
