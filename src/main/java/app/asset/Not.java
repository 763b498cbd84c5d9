/*
 * Returns the boolean negation of one argument, converting the argument with
 * CastFunction.toBoolean first.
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

import java.text.ParseException;
import java.util.List;

public class Not extends NamedFunction
  {
  public static final FunctionFactory factory = new NotFactory();

  public Not(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // Exactly one argument is needed.
    checkArgumentCount(1, 1);
    }

  /**
   * Wraps a single function without the argument-count check done by the list constructor.
   */
  public Not(CompiledFunction arg)
    { super(factory, CollectionUtil.asList(new CompiledFunction[] { arg })); }

  @Override
  public Object evaluate()
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    // The result is always a Boolean, whatever the argument's type, because toBoolean decides what
    // counts as true.
    if (CastFunction.toBoolean(evaluate(0)))
      return false;
    else
      return true;
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of Not */
