package arc.function;

import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

/**
 * Creates the node for a call of one named function. FunctionContext holds the factories by name.
 */
public interface FunctionFactory
{
    /**
     * Creates the node for a call with the given compiled arguments.
     */
    CompiledFunction create(List args) throws InvalidNumberOfArguments;

    /**
     * The name by which expressions call the function.
     */
    String getName();
}
