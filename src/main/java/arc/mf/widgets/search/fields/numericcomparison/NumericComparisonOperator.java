package arc.mf.widgets.search.fields.numericcomparison;

/**
 * How a numeric field compares with the value entered, as the query writes it.
 */
public enum NumericComparisonOperator {
    GREATER_THAN(">"),
    GREATER_THAN_EQUAL_TO(">="),
    LESS_THAN("<"),
    LESS_THAN_EQUAL_TO("<="),
    EQUAL_TO("=");

    private final String queryOperator;

    NumericComparisonOperator(String queryOperator) {
        this.queryOperator = queryOperator;
    }

    public String queryOperator() {
        return queryOperator;
    }
}
