/*
 * Negates one numeric argument. It keeps the type for BigDecimal, Double, Float, Long and Integer,
 * and falls back to a negated double for other Numbers. A non-number, null included, raises
 * AssertionError.
 */
package app.asset;

import arc.dtype.HierarchicalId;
import arc.dtype.XmlDocType;
import arc.function.CompiledFunction;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.FunctionFactory;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.List;

public class Negate extends NamedFunction
  {
  public static final FunctionFactory factory = new NegateFactory();

  public Negate(List args) throws InvalidNumberOfArguments
    {
    super(factory, args);
    // Exactly one argument is needed.
    checkArgumentCount(1, 1);
    }

  /**
   * Wraps a single function without the argument-count check done by the list constructor.
   */
  public Negate(CompiledFunction inner)
    { super(factory, CollectionUtil.asList(new CompiledFunction[] { inner })); }

  @Override
  public Object evaluate()
    throws HierarchicalId.ExNotHierarchicalId, XmlDocType.ExInvalid,
    ExSyntaxError, FunctionErrorException, MissingElementContextException,
    InvalidNumberOfArguments, ParseException
    {
    Object obj = evaluate(0);

    if (obj instanceof Number)
      {
      // The type tests run in a fixed order, and the first class that matches decides the result
      // type.
      if (obj instanceof BigDecimal)
        { return ((BigDecimal)obj).negate(); }
      else
        if (obj instanceof Double)
          { return -((Double)obj).doubleValue(); }
        else
          if (obj instanceof Float)
            { return -((Float)obj).floatValue(); }
          else
            if (obj instanceof Long)
              { return -((Long)obj).longValue(); }
            else
              if (obj instanceof Integer)
                { return -((Integer)obj).intValue(); }

      // Other Number classes, such as Short or BigInteger, become a negated Double; a Short 5
      // gives -5.0.
      return -(((Number)obj).doubleValue());
      }
    else
      throw new AssertionError("Negate: not a number: "+obj);
    }
  }
/* ------------------------------------------------------------------------ */
/* ------------------------------------------------------------------------ */
/* end of Negate */
