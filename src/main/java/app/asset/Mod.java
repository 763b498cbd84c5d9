/*
 * Computes the floating-point remainder of two numeric arguments, returning 0 when either argument
 * is null or is not a Number.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.dtype.XmlDocType;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.FunctionFactory;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.text.ParseException;
import java.util.List;

public class Mod extends NamedFunction
  {
  public static final FunctionFactory factory = new ModFactory();

  public Mod(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // Exactly two arguments: the dividend and the divisor.
    checkArgumentCount(2, 2);
    }

  @Override
  public Object evaluate()
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    Object i = evaluate(0);
    Object divisor = evaluate(1);
    // Both arguments are already evaluated here. These fallbacks return Integer 0, while the
    // numeric path returns a Double.
    if (i == null) return 0;
    if (divisor == null) return 0;

    if (i instanceof Number)
      if (divisor instanceof Number)
        { return ((Number)i).doubleValue() % ((Number)divisor).doubleValue(); }
    return 0;
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of Mod */
