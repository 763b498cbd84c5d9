/*
 * A value criterion whose query operator and description both come from the numeric comparison
 * operator set on it.
 */
package app.asset;

import arc.mf.widgets.search.fields.numericcomparison.NumericComparisonOperator;

/**
 * Compares a numeric field with the number entered.
 */
public class NumericField extends ValueCriterion {

    private NumericComparisonOperator operator;

    public NumericField(FieldNode node) {
        super(node);
    }

    public void setOperator(NumericComparisonOperator operator) {
        this.operator = operator;
    }

    @Override
    protected String queryOperator() {
        // setOperator must be called before the query is built; with no operator set, this line
        // throws a NullPointerException.
        return operator.queryOperator();
    }

    @Override
    public String describe() {
        return operator.queryOperator();
    }
}
