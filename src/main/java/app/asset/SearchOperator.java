package app.asset;

/**
 * Pairs a field matcher with a way to build a view and to recognize the operator's text.
 */
public interface SearchOperator {

    /**
     * Creates a criterion view. 
     */
    SearchFieldView createView(FieldNode node, Object initialValue);

    /**
     * Return a matcher for this criterion operator.
     */
    FieldMatcher getMatcher();

    /**
     * Tests whether the operator accepts the given text.
     */
    boolean acceptsText(String text);
}
