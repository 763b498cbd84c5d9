/*
 * Supplies the name "days.since" and builds a new DaysSinceFunction from an argument list;
 * argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class DaysSinceFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new DaysSinceFunction(args);
      }

    @Override
    public String getName()
      {
        return ("days.since");
      }
  }
