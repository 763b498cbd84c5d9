/*
 * A zero-argument function that yields the constant Integer 5, a day number inside the 1 to 7
 * range that BetweenDaysFunction accepts.
 */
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
 *    day.thursday()
 *
 *  PURPOSE:
 *    Used to return the value for Thursday.
 *
 *  USAGE:
 *    Day function
 *
 * --------------------------------------------------------------------------------------
 */
public class DayThursdayFunction extends NamedFunction
  {
    public static final FunctionFactory factory = new DayThursdayFactory();

    public DayThursdayFunction(List arguments) throws InvalidNumberOfArguments
      {
        super(factory, arguments);
        // Any argument at all is rejected, because both bounds are 0.
        checkArgumentCount(0, 0);
      }

    @Override
    public Object evaluate()
      {
        // Autoboxed to Integer, so numeric tests such as BetweenDaysFunction see it as a Number.
        return 5;
      }
  }
