/*
 * Criterion on a text field whose query operator comes from the given string comparison operator.
 */
package app.asset;

import arc.mf.widgets.search.fields.stringcomparison.StringComparisonOperator;

/**
 * Compares a text field with the text entered.
 */
public class StringField extends ValueCriterion {

    private final StringComparisonOperator operator;

    public StringField(FieldNode node, StringComparisonOperator operator) {
        super(node);
        this.operator = operator;
    }

    @Override
    protected String queryOperator() {
        return operator.queryOperator();
    }

    @Override
    public String describe() {
        // Describes itself with the same text that goes into the query.
        return operator.queryOperator();
    }
}
