/*
 * Supplies the name "day.sunday" and builds a new DaySundayFunction from an argument list;
 * argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class DaySundayFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new DaySundayFunction(args);
      }

    @Override
    public String getName()
      {
        return ("day.sunday");
      }
  }
