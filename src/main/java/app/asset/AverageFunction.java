/*
 * Averages every Number found in the mapped arguments and returns the result as a Double taken
 * from an Averager. It descends into nested collections at any depth. Non-numeric entries are
 * skipped and do not count toward the divisor.
 */
package app.asset;

import arc.function.FunctionFactory;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.Collection;
import java.util.Iterator;
import java.util.List;

/**
 * --------------------------------------------------------------------------------------
 *
 *  OPERATION: evaluate()
 *
 *  SIGNATURE:
 *    number average( number-or-collection ... )
 *
 *  PURPOSE:
 *    "Average arguments"
 *
 *  USAGE:
 *    Used to average the numeric value of any collections or values in the arguments.
 *    If no numeric arguments are found, average() returns 0.0
 *
 * --------------------------------------------------------------------------------------
 */
public class AverageFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new AverageFactory();

    public AverageFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        // At least one argument is required; Integer.MAX_VALUE leaves the upper bound effectively
        // open.
        checkArgumentCount(1, Integer.MAX_VALUE);
      }

    @Override
    public Object evaluate()
      {
        List values = mapArguments();

        // A null mapping yields null, not the 0.0 that an empty Averager would give.
        if (values == null)
          {
            return (null);
          }

        Averager averager = new Averager();

        accumulate(values, averager);

        return (Double.valueOf(averager.average()));
      }

    /**
     * Recursion flattens collections at any depth into the one Averager. Example: [2, [4, "x",
     * [6]]] adds 2, 4 and 6 and skips "x", so a sum of 12 over a count of 3 gives 4.0.
     */
    private void accumulate(Collection np, Averager averager)
      {
        Iterator it = np.iterator();
        Object obj;

        while(it.hasNext())
          {
            obj = it.next();

            if (obj instanceof Collection)
              {
                accumulate((Collection)obj, averager);
              }
            else
              {
                if(obj instanceof Number)
                    {
                  averager.add(((Number)obj).doubleValue());
              }
            }
          }
          return;
      }
  }
