package arc.function;

/**
 * Receives the values that a VariableResolver finds.
 */
public interface ResolveScope
{
    void setValue(VariableList variables, Object value);
}
