package app.asset;

/**
 * Selects the events of one object: those of the type whose object compares to the value.
 */
public class EventCriterion implements EventFilter {

    private final String type;
    private final String value;
    private final EventOperator operator;

    public EventCriterion(String type, String value, EventOperator operator) {
        this.type = type;
        this.value = value;
        this.operator = operator;
    }

    @Override
    public String getType() {
        return type;
    }

    @Override
    public String getId() {
        return value;
    }

    /**
     * EQUALS selects the object itself, not those below it.
     */
    @Override
    public boolean isRecursive() {
        return operator != EventOperator.EQUALS;
    }
}
