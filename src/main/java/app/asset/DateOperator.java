/*
 * Offers a BEFORE or AFTER date comparison for fields whose type name is "date". The matcher picks
 * the fields, createView builds a criterion and its view, and acceptsText lets free text choose
 * this operator.
 */
package app.asset;

import arc.mf.widgets.search.Operator;

public class DateOperator implements SearchOperator {
    
    private DateFieldMatcher matcher;
    private Operator operator;

    public DateOperator(Operator op) {
        if (op == null) {
            throw new NullPointerException("operator");
        }
        this.matcher = new DateFieldMatcher();
        operator = op;
    }
    
    @Override
    public SearchFieldView createView(FieldNode node, Object initialValue) {
        // The operator is set before the initial value. setValue ignores null and non-Date values,
        // so in those cases the criterion starts empty.
        DateCriterion field = getMatcher().createField(node);
        field.setOperator(operator);
        field.setValue(initialValue);
        return new DateSearchFieldView(field);
    }
    
    @Override
    public DateFieldMatcher getMatcher() {
        return matcher;
    }

    @Override
    public boolean acceptsText(String text) {
        if (text == null) {
            return false;
        }
        
        // These phrases match the labels DateSearchFieldView builds for the same operators.
        switch(operator) {
        case BEFORE:
            return StringUtil.containsText(text, "older than", false);
        case AFTER:
            return StringUtil.containsText(text, "newer than", false);
        default:
            return false;
        }
    }
}
