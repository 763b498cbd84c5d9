/*
 * Supplies the name "between" and builds a new BetweenFunction from an argument list;
 * argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class BetweenFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new BetweenFunction(args);
      }

    @Override
    public String getName()
      {
        return ("between");
      }
  }
