/*
 * Supplies the name "between.days" and builds a new BetweenDaysFunction from an argument list;
 * argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class BetweenDaysFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new BetweenDaysFunction(args);
      }

    @Override
    public String getName()
      {
        return ("between.days");
      }
  }
