/*
 * Supplies the name "day.thursday" and builds a new DayThursdayFunction from an argument list;
 * argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class DayThursdayFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new DayThursdayFunction(args);
      }

    @Override
    public String getName()
      {
        return ("day.thursday");
      }
  }
