package app.asset;

import arc.mf.widgets.search.fields.distinctvalue.DistinctValueOperator;

/**
 * A field chosen from its values: DEFINITION applies to fields whose type lists them, PRESENT to
 * text fields, whose values the assets give.
 */
public class DistinctValueSearchOperator implements SearchOperator {

    private final DistinctValueOperator operator;

    public DistinctValueSearchOperator(DistinctValueOperator operator) {
        this.operator = operator;
    }

    @Override
    public SearchFieldView createView(FieldNode node, Object initialValue) {
        DistinctValueField field = new DistinctValueField(node, operator);
        field.setValue(initialValue);
        return new DistinctValueFieldView(field);
    }

    @Override
    public FieldMatcher getMatcher() {
        if (operator == DistinctValueOperator.DEFINITION) {
            return node -> node.getType() instanceof ListValueSource;
        }
        return node -> node.getType().getName().equals("string");
    }

    @Override
    public boolean acceptsText(String text) {
        return StringUtil.containsText(text, operator.text(), false);
    }
}
