package arc.function;

/**
 * The text of an expression does not parse, or calls a function that is not known.
 */
public class ExSyntaxError extends Exception
{
    public ExSyntaxError(String expression, int position, String message)
    {
        super(message + " at position " + position + " in: " + expression);
    }
}
