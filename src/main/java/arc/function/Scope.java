package arc.function;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.text.ParseException;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The named values that expressions read while they are evaluated, such as source.name. Each thread
 * has a current scope (setCurrent); an expression reads a name from it through ScopeCall.
 */
public class Scope
{
    private static final ThreadLocal current = new ThreadLocal();

    private final Map values = new LinkedHashMap();

    public void set(String name, Object value)
    {
        values.put(name, value);
    }

    /**
     * Returns the value set under name. When nothing is set under name, function is evaluated in its
     * place; without one the result is null.
     */
    public Object call(String name, CompiledFunction function)
            throws ExNotHierarchicalId,
                   ExInvalid,
                   ExSyntaxError,
                   FunctionErrorException,
                   MissingElementContextException,
                   InvalidNumberOfArguments,
                   ParseException
    {
        if (values.containsKey(name) || function == null)
        {
            return values.get(name);
        }
        return function.evaluate();
    }

    /**
     * This thread's current scope, or null when none is set.
     */
    public static Scope getCurrent()
    {
        return (Scope) current.get();
    }

    /**
     * Makes scope (or none, for null) this thread's current scope and returns the previous one, which
     * the caller passes back to restore it.
     */
    public static Scope setCurrent(Scope scope)
    {
        Scope previous = getCurrent();

        current.set(scope);
        return previous;
    }

    @Override
    public String toString()
    {
        return values.toString();
    }
}
