/*
 * Checks whether one evaluated number lies between two others, inclusive, whichever order the
 * bounds come in. Any non-Number argument, null included, makes the answer false instead of
 * raising an error.
 */
package app.asset;

import arc.dtype.HierarchicalId.ExNotHierarchicalId;
import arc.dtype.XmlDocType.ExInvalid;
import arc.function.ExSyntaxError;
import arc.function.FunctionErrorException;
import arc.function.FunctionFactory;
import arc.function.MissingElementContextException;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.text.ParseException;
import java.util.List;

/**
 * --------------------------------------------------------------------------------------
 *
 * OPERATION: evaluate()
 *
 * SIGNATURE:
 *    boolean between(arg,value1,value2)
 *
 * PURPOSE:
 *    Validate that arg is between value1 and value2
 *
 * --------------------------------------------------------------------------------------
 */
public class BetweenFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new BetweenFactory();

    public BetweenFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        checkArgumentCount(3, 3);
      }

    @Override
    public Object evaluate()
            throws ExNotHierarchicalId,
                   ExInvalid,
                   ExSyntaxError,
                   FunctionErrorException,
                   MissingElementContextException,
                   InvalidNumberOfArguments,
                   ParseException
      {
        // All three arguments are evaluated before any type check.
        Object value = evaluate(0);

        Object fromObj = evaluate(1);
        Object toObj   = evaluate(2);

        if (!(value instanceof Number))
          {
            return false;
          }
        if (!(fromObj instanceof Number))
          {
            return false;
          }
        if (!(toObj instanceof Number))
          {
            return false;
          }

        Number number = (Number)value;
        Number from   = (Number)fromObj;
        Number to     = (Number)toObj;

        // The first test treats argument 1 as the lower bound. All comparisons use doubleValue, so
        // mixed Integer, Long and Double inputs compare directly.
        if ((number.doubleValue() >= from.doubleValue())
             && (number.doubleValue() <= to.doubleValue()))
          {
            return true;
          }

        // Reversed bounds: between(5, 10, 1) fails the first test because 5 < 10, then passes here
        // because 5 >= 1 and 5 <= 10.
        if ((number.doubleValue() >= to.doubleValue())
             && (number.doubleValue() <= from.doubleValue()))
          {
            return true;
          }

        // A NaN value or bound fails every comparison and ends here.
        return (false);
      }
  }
