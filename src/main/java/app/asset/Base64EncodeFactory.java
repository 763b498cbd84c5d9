/*
 * Supplies the name "base64.encode" and builds a new Base64EncodeFunction from an argument list;
 * argument-count errors from that constructor pass out of create.
 */
package app.asset;

import arc.function.CompiledFunction;
import arc.function.FunctionFactory;
import arc.function.NamedFunction.InvalidNumberOfArguments;

import java.util.List;

final class Base64EncodeFactory implements FunctionFactory
  {
    @Override
    public CompiledFunction create(List args)
            throws InvalidNumberOfArguments
      {
        return new Base64EncodeFunction(args);
      }

    @Override
    public String getName()
      {
        return ("base64.encode");
      }
  }
