package app.asset;

/**
 * Matches only fields whose type name is exactly "date".
 */
public class DateFieldMatcher implements FieldMatcher {
    
    @Override
    public boolean matches(FieldNode node) {
        return node.getType().getName().equals("date");
    }
    
    public DateCriterion createField(FieldNode node) {
        return new DateCriterion(node);
    }
}
