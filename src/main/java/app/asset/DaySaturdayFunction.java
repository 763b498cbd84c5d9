package app.asset;

import arc.function.FunctionFactory;
import arc.function.NamedFunction;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

/**
 * --------------------------------------------------------------------------------------
 *
 *  OPERATION: evaluate()
 *
 *  SIGNATURE:
 *    day.saturday()
 *
 *  PURPOSE:
 *    Used to return the value for Saturday.
 *
 *  USAGE:
 *    Day function
 *
 * --------------------------------------------------------------------------------------
 */
public class DaySaturdayFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new DaySaturdayFactory();

    public DaySaturdayFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        // No arguments are allowed.
        checkArgumentCount(0, 0);
      }

    @Override
    public Object evaluate()
      {
        // Saturday is 7, the high end of the 1..7 scale used by between.days, where Sunday is 1.
        return 7;
      }
  }
