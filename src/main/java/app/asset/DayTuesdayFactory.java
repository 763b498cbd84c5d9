/*
 * Supplies the name "day.tuesday" and builds a new DayTuesdayFunction from an argument list;
 * argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class DayTuesdayFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new DayTuesdayFunction(args);
      }

    @Override
    public String getName()
      {
        return ("day.tuesday");
      }
  }
