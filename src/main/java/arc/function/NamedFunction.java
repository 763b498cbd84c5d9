package arc.function;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import lombok.SneakyThrows;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

/**
 * Base of the functions that expressions call by name. Holds the factory, which gives the name, and
 * the compiled argument nodes.
 */
public abstract class NamedFunction implements CompiledFunction
{
    /**
     * The value a function is applied to while match.and.transform runs it as a predicate.
     */
    private static final ThreadLocal threadArgument = new ThreadLocal();

    private final FunctionFactory factory;
    private final List arguments;

    protected NamedFunction(FunctionFactory factory, List arguments)
    {
        this.factory = factory;
        this.arguments = arguments;
    }

    public String getName()
    {
        return factory.getName();
    }

    /**
     * A null argument list counts as no arguments.
     */
    public int getArgumentCount()
    {
        return (arguments == null ? 0 : arguments.size());
    }

    public CompiledFunction getArgument(int index)
    {
        return (CompiledFunction) arguments.get(index);
    }

    /**
     * Evaluates the argument at index.
     */
    protected Object evaluate(int index)
            throws ExNotHierarchicalId,
                   ExInvalid,
                   ExSyntaxError,
                   FunctionErrorException,
                   MissingElementContextException,
                   InvalidNumberOfArguments,
                   ParseException
    {
        return getArgument(index).evaluate();
    }

    protected void checkArgumentCount(int min, int max) throws InvalidNumberOfArguments
    {
        int count = getArgumentCount();

        if (count < min || count > max)
        {
            throw new InvalidNumberOfArguments(getName(), count, min, max);
        }
    }

    /**
     * Evaluates every argument in order and returns the values, or null when there is no argument
     * list. The checked exceptions of the evaluation leave undeclared, as evaluate() would throw them.
     */
    @SneakyThrows
    protected List mapArguments()
    {
        if (arguments == null)
        {
            return null;
        }

        List values = new ArrayList(arguments.size());

        for (int i = 0; i < arguments.size(); i++)
        {
            values.add(evaluate(i));
        }
        return values;
    }

    /**
     * A node that does the work of this function and other together, or null when there is none.
     */
    public CompiledFunction combineWith(NamedFunction other)
    {
        return null;
    }

    /**
     * The node that boolean(this) simplifies to, or null when there is none.
     */
    public CompiledFunction getInverse()
    {
        return null;
    }

    /**
     * Sets this thread's argument value and returns the previous one, which the caller passes back to
     * restore it.
     */
    public static Object setThreadArgument(Object value)
    {
        Object old = threadArgument.get();

        threadArgument.set(value);
        return old;
    }

    /**
     * A function was called with fewer or more arguments than it takes.
     */
    public static class InvalidNumberOfArguments extends Exception
    {
        public InvalidNumberOfArguments(String name, int count, int min, int max)
        {
            super(name + "() takes " + (min == max ? String.valueOf(min)
                    : (max == Integer.MAX_VALUE ? "at least " + min : min + " to " + max))
                  + " argument(s), not " + count);
        }
    }
}
