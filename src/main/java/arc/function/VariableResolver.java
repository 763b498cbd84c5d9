package arc.function;

/**
 * Finds the value of a variable path and hands it to the scope that asked.
 */
public interface VariableResolver
{
    void resolve(VariableList variables, ResolveScope scope);
}
