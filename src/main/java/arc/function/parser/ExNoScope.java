package arc.function.parser;

import arc.function.FunctionErrorException;

/**
 * An expression read a variable while no scope was set on the thread.
 */
public class ExNoScope extends FunctionErrorException
{
    public ExNoScope()
    {
        super("No scope is set to read variables from");
    }
}
