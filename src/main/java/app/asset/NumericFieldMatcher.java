package app.asset;

import java.util.Arrays;

/**
 * Matches only fields whose type name is exactly one of NUMERIC_TYPES; any other spelling
 * or case is rejected.
 */
public class NumericFieldMatcher implements FieldMatcher {

    private final static String[] NUMERIC_TYPES = new String[] {"double", "integer", "float", "long"};

    /**
     * Tests whether the matcher matches a given metadata field node.
     */
    @Override
    public boolean matches(FieldNode node) {
        // The node's type must be non-null, because getName() is called on it directly.
        return Arrays.asList(NUMERIC_TYPES).contains(node.getType().getName());
    }

    /**
     * Creates a new search criterion from a metadata field node.
     */
    public NumericField createField(FieldNode node) {
        return new NumericField(node);
    }
}
