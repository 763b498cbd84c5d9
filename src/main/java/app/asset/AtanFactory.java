/*
 * Supplies the name "atan" and builds a new AtanFunction from an argument list; an
 * InvalidNumberOfArguments thrown by that constructor passes straight out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class AtanFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new AtanFunction(args);
      }

    @Override
    public String getName()
      {
        return ("atan");
      }
  }
