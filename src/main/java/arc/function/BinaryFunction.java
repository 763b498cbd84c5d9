package arc.function;

import java.util.List;

/**
 * A function of two operands. When both operands are named functions, the subclass may replace the
 * pair by one node (resolveOverload).
 */
public abstract class BinaryFunction extends NamedFunction
{
    protected BinaryFunction(FunctionFactory factory, List arguments)
    {
        super(factory, arguments);
    }

    @Override
    public CompiledFunction simplify()
    {
        CompiledFunction left = getArgument(0);
        CompiledFunction right = getArgument(1);

        if (left instanceof NamedFunction && right instanceof NamedFunction)
        {
            CompiledFunction resolved = resolveOverload((NamedFunction) left, (NamedFunction) right);

            if (resolved != null)
            {
                return resolved;
            }
        }
        return this;
    }

    /**
     * The node that replaces this call on the two operands, or null to keep it.
     */
    protected abstract CompiledFunction resolveOverload(NamedFunction left, NamedFunction right);
}
