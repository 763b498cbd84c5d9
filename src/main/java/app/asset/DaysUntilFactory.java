/*
 * Supplies the name "days.until" and builds a new DaysUntilFunction from an argument list;
 * argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class DaysUntilFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new DaysUntilFunction(args);
      }

    @Override
    public String getName()
      {
        return ("days.until");
      }
  }
