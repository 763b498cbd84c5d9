/*
 * Evaluates a value, then walks the (match, result) argument pairs and returns the result of the
 * first pair that matches, or else an optional trailing default, or else null. While it runs, the
 * value sits in a per-thread slot that getCurrentValue reads, so nested expressions can see what
 * is being matched. swapCurrentValue saves the previous slot content and the finally block puts it
 * back, which lets calls nest. Match arguments and a default that are NamedFunctions are evaluated
 * with the value installed as the NamedFunction thread argument.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.dtype.XmlDocType;
import arc.function.CastFunction;
import arc.function.CompiledFunction;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.FunctionFactory;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;
import arc.function.ValueEquality;

import java.text.ParseException;
import java.util.List;

public class MatchAndTransform extends NamedFunction
  {
  /**
   * Shared factory passed to NamedFunction by the constructor; MatchAndTransformFactory builds
   * instances of this class.
   */
  public static final FunctionFactory factory = new MatchAndTransformFactory();

  /**
   * Stored in the slot in place of a null value, so that a null being matched can be told apart
   * from an empty slot.
   */
  private static Object nullMarker = new Object();
  /**
   * Returned by swapCurrentValue when the slot was empty; passing it back removes the entry
   * instead of storing anything.
   */
  private static Object unsetMarker = new Object();
  /**
   * Per-thread value being matched; it holds the value, nullMarker, or nothing.
   */
  private static ThreadLocal currentValue = new ThreadLocal();

  public MatchAndTransform(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // At least three arguments are needed: the value, one match and one result; there is no upper
    // bound.
    checkArgumentCount(3, Integer.MAX_VALUE);
    }

  @Override
  public Object evaluate()
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    // The value is evaluated once and reused for every comparison and for the default.
    Object root = evaluate(0);

    // Set the thread-local variable for the current value.
    Object oldValue = swapCurrentValue(root);
    // The finally block restores the slot even when an argument throws, so an error cannot leave
    // this value visible to later calls on the thread.
    try
      {
      // The arguments after the value are (match, result) pairs, optionally
      // followed by a default.
      int last = getArgumentCount() - 1;

      // last is made even so that the loop only visits match positions 1, 3, 5 and so on that have
      // a result after them. With 4 arguments (value, match, result, default) last is 3, becomes
      // 2, and only argument 1 is tested; with 5 arguments it stays 4, and arguments 1 and 3 are
      // tested.
      if ((last % 2) != 0)
        { last--; }

      for (int arg = 1; arg < last; arg += 2)
        {
        Object load = evaluate(arg);
        // A Boolean match is a condition on its own: true selects the pair, false skips it, and
        // the value is not compared.
        if (load instanceof Boolean)
          {
          if (((Boolean)load).booleanValue())
            { return evaluate(arg+1); }
          }
        else
          {
          if (this.matchesValue(root, load))
            { return evaluate(arg+1); }
          }
        }

      // An odd count means the value plus complete pairs with no default, e.g. 3 or 5 arguments,
      // so when nothing matched the result is null.
      if ((getArgumentCount() % 2) != 0)
        {
        return null;
        }
      else
        {
        // Apply the default to the value.
        Object defaultValue = evaluate(getArgumentCount()-1);
        // The default goes through resolveValue, so a function default is evaluated against the
        // value rather than returned as a function.
        return resolveValue(defaultValue, root);
        }
      }
    finally
      {
      // Undo changing the currentValue
      swapCurrentValue(oldValue);
      }
    }

  // Installs the value for this thread and returns the previous one, which
  // is passed back in to restore it.
  private static Object swapCurrentValue(Object value)
    {
    Object old = currentValue.get();
    // A null value is stored as nullMarker because ThreadLocal.get also returns null for an unset
    // slot.
    if (value == null)
      { currentValue.set(nullMarker); }
    else
      if (value == unsetMarker)
        { currentValue.remove(); }
      else
        { currentValue.set(value); }

    // An empty slot is reported as unsetMarker so that restoring it removes the entry; a stored
    // nullMarker is returned as it is and is later stored back as it is.
    if (old == null)
      { return unsetMarker; }
    else
      { return old; }
    }

  private boolean matchesValue(Object root, Object load)
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    // A NamedFunction match is evaluated with the value as the thread argument, and the previous
    // thread argument is put back in the finally block even if evaluation throws.
    if (load instanceof NamedFunction)
      {
      NamedFunction namedLoad = (NamedFunction)load;
      Object currentArgument = NamedFunction.setThreadArgument(root);
      try
        {
        // A true result matches at once; otherwise control reaches the equality test below, which
        // still runs with load.
        if (CastFunction.toBoolean(namedLoad.evaluate()))
          { return true; }
        }
      finally
        { NamedFunction.setThreadArgument(currentArgument); }
      }
    else
      {
      // Any other CompiledFunction decides by its boolean result alone and is evaluated without
      // the value installed as thread argument.
      if (load instanceof CompiledFunction)
        {
        if (CastFunction.toBoolean(((CompiledFunction)load).evaluate()))
          { return true; }
        else
          { return false; }
        }
      }
    // Plain values match through ValueEquality, with load first and root second.
    return ValueEquality.isEqual(load, root);
    }

  private Object resolveValue(Object load, Object root)
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    // Mirrors matchesValue: a NamedFunction is evaluated with the value as thread argument,
    // another CompiledFunction is evaluated as it is, and anything else is returned unchanged.
    if (load instanceof NamedFunction)
      {
      NamedFunction namedLoad = (NamedFunction)load;
      Object currentArgument = NamedFunction.setThreadArgument(root);
      try
        { return namedLoad.evaluate(); }
      finally
        { NamedFunction.setThreadArgument(currentArgument); }
      }
    else
      {
      if (load instanceof CompiledFunction)
        {
        CompiledFunction f = (CompiledFunction)load;
        return f.evaluate();
        }
      else
        { return load; }
      }
    }

  /**
   * Obtains the value currently being matched by the enclosing
   * MatchAndTransform function on this thread.
   */
  public static Object getCurrentValue()
    {
    // Both markers and an empty slot read as null, so a caller cannot tell a null value from
    // having no enclosing call.
    Object value = currentValue.get();
    if (value != null)
      {
      if (value == nullMarker || value == unsetMarker)
        { return null; }
      else
        { return value; }
      }
    else
      { return null; }
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of MatchAndTransform */
