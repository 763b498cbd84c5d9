package app.asset;

/**
 * Matches only fields whose type description is exactly "date".
 */
public class DateFieldMatcher implements FieldMatcher {
    
    @Override
    public boolean matches(FieldNode node) {
        return node.getType().getDescription().equals("date");
    }
    
    public DateCriterion createField(FieldNode node) {
        return new DateCriterion(node);
    }
}
