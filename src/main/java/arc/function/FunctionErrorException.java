package arc.function;

/**
 * A function failed while an expression was evaluated.
 */
public class FunctionErrorException extends Exception
{
    public FunctionErrorException(String message)
    {
        super(message);
    }
}
