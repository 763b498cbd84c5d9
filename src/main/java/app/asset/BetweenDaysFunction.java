/*
 * Tests whether a day number lies within an inclusive range of day numbers on a seven-day cycle,
 * where the range may wrap past 7 back to 1. All three arguments are evaluated up front.
 * Non-numbers and values outside 1 to 7 give false. The day functions in this package return
 * numbers inside that range.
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

public class BetweenDaysFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new BetweenDaysFactory();

    public BetweenDaysFunction(List arguments) throws InvalidNumberOfArguments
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
        // Argument 0 is the day being tested, argument 1 the range start and argument 2 the range
        // end.
        Object a0 = evaluate(0);
        Object a1 = evaluate(1);
        Object a2 = evaluate(2);

        if (!(a0 instanceof Number))
          {
            return false;
          }
        if (!(a1 instanceof Number))
          {
            return false;
          }
        if (!(a2 instanceof Number))
          {
            return false;
          }

        double v0 = ((Number) a0).doubleValue();
        double v1 = ((Number) a1).doubleValue();
        double v2 = ((Number) a2).doubleValue();

        // Bounds are compared as doubles, so a fractional value such as 2.5 passes this check.
        if ((v0 < 1.0)||(v0 > 7.0))
          {
            return false;
              }
        if ((v1 < 1.0)||(v1 > 7.0))
          {
            return false;
              }
        if ((v2 < 1.0)||(v2 > 7.0))
          {
            return false;
          }

        // When the start comes before the end, this is a plain inclusive test; for example, start
        // 2 and end 5 accept 2 through 5.
        if (v1 < v2)
          {
            // v1 .. v2
            if ((v0 >= v1) && (v0 <= v2))
              {
                return true;
                  }
          }
        else if (v1 > v2)
          {
            // range wraps around the end of the week
            if (v0 >= v1)
              {
                if (v0 - 7.0 <= v2)
                  {
                    return true;
                  }
              }
            else
              {
                // Wrapped range example, start 6 and end 2: day 7 takes the first branch and 7 - 7
                // = 0 <= 2, so true. Day 1 gives 1 >= -1 and 1 <= 2, so true. Day 4 fails 4 <= 2,
                // so false.
                if ((v0 >= v1 - 7.0) && (v0 <= v2))
                  {
                    return true;
                  }
              }
          }
        else
          {
            // equal
            if (v0 == v1)
              {
                // When the start equals the end, only that single day matches.
                return true;
                  }
          }

        // Every path that did not match falls through to false; all results are autoboxed
        // Booleans.
        return false;
      }
  }
