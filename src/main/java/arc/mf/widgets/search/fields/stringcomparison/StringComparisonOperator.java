package arc.mf.widgets.search.fields.stringcomparison;

/**
 * How a text field compares with the text entered, as the query writes it. MATCHES takes a
 * regular expression.
 */
public enum StringComparisonOperator {
    STARTS_WITH("starts with"),
    ENDS_WITH("ends with"),
    CONTAINS("contains"),
    MATCHES("matches"),
    EQ("="),
    GT(">"),
    GTE(">="),
    LT("<"),
    LTE("<=");

    private final String queryOperator;

    StringComparisonOperator(String queryOperator) {
        this.queryOperator = queryOperator;
    }

    public String queryOperator() {
        return queryOperator;
    }
}
