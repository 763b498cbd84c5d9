/*
 * Supplies the name "boolean" and builds a new BooleanFunction from an argument list;
 * argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class BooleanFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new BooleanFunction(args);
      }

    @Override
    public String getName()
      {
        return ("boolean");
      }
  }
