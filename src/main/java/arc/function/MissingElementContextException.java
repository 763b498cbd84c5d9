package arc.function;

/**
 * An expression needed an element to work on and none was given.
 */
public class MissingElementContextException extends Exception
{
}
