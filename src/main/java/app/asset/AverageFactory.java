/*
 * Supplies the name "average" and builds a new AverageFunction from an argument list;
 * InvalidNumberOfArguments from that constructor passes out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class AverageFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new AverageFunction(args);
      }

    @Override
    public String getName()
      {
        return ("average");
      }
  }
