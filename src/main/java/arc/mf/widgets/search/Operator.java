package arc.mf.widgets.search;

/**
 * Which side of a date a date criterion selects: BEFORE gives the values older than it, AFTER the
 * newer ones.
 */
public enum Operator {
    BEFORE("<"),
    AFTER(">");

    private final String queryOperator;

    Operator(String queryOperator) {
        this.queryOperator = queryOperator;
    }

    /**
     * The comparison as the query writes it.
     */
    public String queryOperator() {
        return queryOperator;
    }
}
