package app.asset;

import arc.mf.widgets.search.fields.stringcomparison.StringComparisonOperator;

/**
 * Compares a text field; a saved search names the operator by its query form ("starts with",
 * "=" ...), in any case.
 */
public class StringSearchOperator implements SearchOperator {

    private final StringComparisonOperator operator;

    public StringSearchOperator(StringComparisonOperator operator) {
        this.operator = operator;
    }

    @Override
    public SearchFieldView createView(FieldNode node, Object initialValue) {
        StringField field = new StringField(node, operator);
        field.setValue(initialValue);
        return new ValueSearchFieldView(field);
    }

    @Override
    public FieldMatcher getMatcher() {
        return node -> node.getType().getName().equals("string");
    }

    @Override
    public boolean acceptsText(String text) {
        return text != null && text.trim().equalsIgnoreCase(operator.queryOperator());
    }
}
