/*
 * Keeps a fixed registry of search operators and picks among them for a field. initOperators must
 * run first: getOperators returns null until then, and operatorsFor iterates that list directly.
 * operatorsFor keeps the operators whose matcher fits the node, and findOperator returns the first
 * of those that accepts the text. Registration order therefore decides which operator wins when
 * several accept.
 */
package app.asset;

import arc.mf.widgets.search.Operator;
import arc.mf.widgets.search.fields.distinctvalue.DistinctValueOperator;
import arc.mf.widgets.search.fields.numericcomparison.NumericComparisonOperator;
import arc.mf.widgets.search.fields.stringcomparison.StringComparisonOperator;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class SearchOperators {

    /**
     * Read-only once initOperators has run; calling it again replaces the whole list.
     */
    private static List OPERATORS;
    
    public static void initOperators() {
        List operators = new ArrayList ();
        // Distinct Values
        operators.add(new DistinctValueSearchOperator(DistinctValueOperator.DEFINITION));
        operators.add(new DistinctValueSearchOperator(DistinctValueOperator.PRESENT));
        
        // Dates
        operators.add(new DateRangeOperator(Operator.AFTER));
        operators.add(new DateRangeOperator(Operator.BEFORE));
        operators.add(new DateOperator(Operator.AFTER));
        operators.add(new DateOperator(Operator.BEFORE));
        
        // Numeric comparison
        operators.add(new NumericSearchOperator(NumericComparisonOperator.GREATER_THAN));
        operators.add(new NumericSearchOperator(NumericComparisonOperator.GREATER_THAN_EQUAL_TO));
        operators.add(new NumericSearchOperator(NumericComparisonOperator.LESS_THAN));
        operators.add(new NumericSearchOperator(NumericComparisonOperator.LESS_THAN_EQUAL_TO));
        operators.add(new NumericSearchOperator(NumericComparisonOperator.EQUAL_TO));
        
        // String comparison
        operators.add(new StringSearchOperator(StringComparisonOperator.STARTS_WITH));
        operators.add(new StringSearchOperator(StringComparisonOperator.ENDS_WITH));
        operators.add(new StringSearchOperator(StringComparisonOperator.CONTAINS));
        operators.add(new StringSearchOperator(StringComparisonOperator.MATCHES));
        operators.add(new StringSearchOperator(StringComparisonOperator.EQ));
        operators.add(new StringSearchOperator(StringComparisonOperator.GT));
        operators.add(new StringSearchOperator(StringComparisonOperator.GTE));
        operators.add(new StringSearchOperator(StringComparisonOperator.LT));
        operators.add(new StringSearchOperator(StringComparisonOperator.LTE));
        
        // Wrapped so that callers of getOperators cannot add or remove operators.
        OPERATORS = Collections.unmodifiableList(operators);
    }
    
    public static List getOperators() {
        return OPERATORS;
    }

    /**
     * Returns a matching search operator for the given field node and text.
     */
    public static SearchOperator findOperator(FieldNode node, String text) {
        // A null node matches nothing. A null text still reaches acceptsText, where DateOperator
        // rejects it.
        if (node == null) {
            return null;
        }
        
        List operators = operatorsFor(node);

        // operatorsFor returns an empty list, not null, when no matcher fits, so this is where
        // no-match cases exit.
        if (CollectionUtil.isEmpty(operators)) {
            return null;
        }
        
        for (Iterator i = operators.iterator(); i.hasNext(); ) {
            SearchOperator op = (SearchOperator) i.next();
            // Returns at the first acceptance, so later operators are not consulted.
            if (op.acceptsText(text)) {
                return op;
            }
        }
        
        return null;
    }

    /**
     * Returns all the operators that match for the given node.
     */
    public static List operatorsFor(FieldNode node) {
        // A new list is built on each call, so callers may change it without affecting the
        // registry.
        List matches = new ArrayList();
        
        for (Iterator i = getOperators().iterator(); i.hasNext(); ) {
            SearchOperator op = (SearchOperator) i.next();
            if (op.getMatcher().matches(node)) {
                matches.add(op);
            }
        }
        
        return matches;
    }
}
