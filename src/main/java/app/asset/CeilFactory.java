package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

/**
 * Creates CeilFunction nodes for calls to ceil, passing the argument list unchanged.
 */
final class CeilFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new CeilFunction(args);
      }

    @Override
    public String getName()
      {
        return ("ceil");
      }
  }
