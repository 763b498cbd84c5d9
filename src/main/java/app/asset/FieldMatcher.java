package app.asset;

/**
 * Decides which metadata fields an operator can apply to.
 */
public interface FieldMatcher {

    /**
     * Tests whether the matcher matches a given metadata field node.
     */
    boolean matches (FieldNode node);
}
